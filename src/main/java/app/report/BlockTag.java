package app.report;

public class BlockTag extends Element {

    public BlockTag(String name) {
        super (name);
    }
}
