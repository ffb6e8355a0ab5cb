package app.report;

class SortKey {
    private int column;
    private int direction;

    public SortKey(int column, int direction) {
        super();
        this.column = column;
        this.direction = direction;
    }

    static int getColumn(SortKey sk) {
        return sk.column;
    }

    static int getDirection(SortKey sk) {
        return sk.direction;
    }
}
