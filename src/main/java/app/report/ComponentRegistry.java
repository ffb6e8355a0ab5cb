package app.report;

/**
 * Registers the default components with Registry2.
 */
public final class ComponentRegistry {
	
	// Shared lock object.
	private static final Object lock = new Object();
	
	/**
	 * Registers all default components.
	 */
	public static final void registerAll() 
	{
		Registry2.register(new DefaultSorter());
		Registry2.register(new PopularitySorter());
				
	}
	
	
	/**
	 * Returns the shared lock object.
	 */
	static Object getLock() {
		return(lock);
	}
	
}
