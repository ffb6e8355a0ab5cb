package app.report;

public final class GenericBlockTag extends BlockTag {

    public GenericBlockTag(String name) {
        super (name);
    }
}
