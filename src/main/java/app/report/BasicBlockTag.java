package app.report;

public final class BasicBlockTag extends BlockTag {

    public BasicBlockTag(String name) {
        super (name);
    }

}
