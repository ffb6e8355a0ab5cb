/*
 * Predicate over Session2 objects that runs up to four switchable checks in order; with rules
 * present a session passes only if every switched-on check holds.
 */
package app.report;

class StateFilter implements Predicate {
	
	private boolean primary = true;
	
	private boolean secondary = false;
	
	private boolean tertiary = false;
	
	private boolean quaternary = false;
	
	/**
	 * Passed to the session's accrual when the secondary check runs; it is set only through
	 * setFlags.
	 */
	private boolean mode;

	private StateFilter() {
	}

	public boolean matches(Object obj)  {
		boolean hasRules = AppContext.getRules() != null;
		Session2 session = (Session2) obj;
		boolean flag = primary;
		boolean result;
		// Without rules none of these blocks run, and matches simply returns the primary flag.
		if (hasRules) {
			if (flag) {
				result = session.isActive();
				if (!hasRules) {
					return result;
				}
				if (!result) {
					return false;
				}
			}
			flag = secondary;
		}
		// Secondary requires the accrual to accept mode, tertiary requires isExpired; a failing
		// enabled check returns false at once.
		if (hasRules) {
			if (flag) {
				result = session.getAccrual().accepts(mode);
				if (!hasRules) {
					return result;
				}
				if (!result) {
					return false;
				}
			}
			flag = tertiary;
		}
		if (hasRules) {
			if (flag) {
				result = session.isExpired();
				if (!hasRules) {
					return result;
				}
				if (!result) {
					return false;
				}
			}
			flag = quaternary;
		}
		if (!hasRules) {
			return flag;
		}
		// Quaternary cannot pass together with primary or tertiary: primary demands isActive true
		// and tertiary demands isExpired true, and either one is rejected below.
		if (!flag) {
			return true;
		}
		// only sessions that are neither active nor expired pass
		result = session.isActive();
		if (!hasRules) {
			return result;
		}
		if (!result) {
			flag = session.isExpired();
			if (!hasRules) {
				return flag;
			}
			if (!flag) {
				return true;
			}
		}
		return false;
	}

	public boolean isSecondary() {
		return secondary;
	}

	/**
	 * Sets the secondary switch and the mode its check uses in one call.
	 */
	public void setFlags(boolean md, boolean b) {
		secondary = b;
		mode = md;
	}

	public void setSecondary(boolean b) {
		secondary = b;
	}

	public void setPrimary(boolean b) {
		primary = b;
	}

	public void setTertiary(boolean b) {
		tertiary = b;
	}

	public void setQuaternary(boolean b) {
		quaternary = b;
	}

	StateFilter(ConstructorMarker marker) {
		this();
	}
}
