/*
 * A table element that lists its row children and caches the rows, their type cells and their
 * names in grids. Most accessors consult HtmlNode's debug or release flag. The row cache is filled
 * only while isDebug is true, the type grid is built only then, and the name grid only while
 * isRelease is false; each cache is built once and then reused.
 */
package app.report;

public final class MethodTable extends BlockTag {

    /**
     * Cached row children, null until getChildren3 first fills it.
     */
    private RowTag[] children3 = null;
    private CellTag[][] typeGrid = null;
    private String[][] nameGrid = null;
    /**
     * Class object of this type, taken from a throwaway instance when the class loads.
     */
    private static Class type = (new MethodTable("")).getClass();
    
    public MethodTable(String name) {
        super (name);
    }
    
    public int getChildCount() {
        boolean work = HtmlNode.isDebug();
        RowTag[] children = getChildren3();
        if (work) {
            // In debug mode a missing row cache counts as zero rows.
            children = (children == null) ? new RowTag[0] : children;
        }
        return children.length;
    }
    
    public int getColumnCount() {
        boolean work = HtmlNode.isDebug();
        RowTag[] children = getChildren3();
        if (work) {
            children = (children == null) ? new RowTag[0] : children;
        }
        if (work) {
            // The column count is the type count of the first row, or 0 for a table with no rows.
            return (children.length > 0) ? children[0].getTypeCount() : 0;
        } else {
            return children.length;
        }
    }
    
    public RowTag[] getChildren3() {
        boolean work = HtmlNode.isDebug();
        if (work) {
            children3 = (children3 ==null) ? (RowTag[])getChildrenOfType(RowTag.getTypeClass(), false) : children3;
        }
        return children3;
    }
    
    public RowTag getChild(int index) {
        return getChildren3()[index];
    }
    
    public RowTag getLastChild() {
        return getChildren3()[getChildCount()-1];
    }
    
    public RowTag findFirstType() {
        RowTag result = null;
        boolean ok = HtmlNode.isRelease();
        // Takes the first type cell child and returns the row that encloses it; outside release
        // mode an absent or empty cell list gives null.
        CellTag[] types = (CellTag[])getChildrenOfType(CellTag.getType(), false);
        if (!ok) {
            if (types == null || types.length <= 0) {
                return result;
            }
        }            
        result = (RowTag)types[0].findAncestor(RowTag.getTypeClass());
        return result;
    }
    
    public CellTag[][] getTypeGrid() {
        boolean ok = HtmlNode.isDebug();
        if (ok) {
            if (typeGrid == null) {
                RowTag[] foo = getChildren3();
                // Sized rows by columns, but each row is then replaced by that row's own type
                // array, so rows may differ in length.
                typeGrid = new CellTag[getChildCount()][getColumnCount()];
                for (int i=0; i < foo.length; i++) {
                    typeGrid[i] = foo[i].getTypes();
                    if (!ok) {
                        break;
                    }
                }
            }        
        }
        return typeGrid;
    }
    
    public String[][] getNameGrid() {
        boolean ok = HtmlNode.isRelease();
        if (!ok) {
            if (nameGrid == null) {
                RowTag[] foo = getChildren3();
                nameGrid = new String[getChildCount()][getColumnCount()];
                for (int i=0; i < foo.length; i++) {
                    nameGrid[i] = foo[i].getNames();
                    if (ok) {
                        break;
                    }
                }
            }        
        }
        return nameGrid;
    }
    
    public String[] getNames(int row) {
        return getChild(row).getNames();
    }
    
    public String getName(int row, int column) {
        // Row and column both pass through resolveIndex, against the row count and that row's name
        // count.
        String[] foo = getNames(resolveIndex(row, getChildCount()));
        return foo[resolveIndex(column, foo.length)];
    }

    public final static Class getTypeClass() {
        return type;
    }
}
