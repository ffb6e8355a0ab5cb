package app.report;

public class BlockTag extends TagNode {

    public BlockTag(String name) {
        super (name);
    }
}
