package app.report;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

class ArrowIcon implements Icon {
    private boolean up;
    private int size;
    private int depth;

    public ArrowIcon(boolean up, int size, int depth) {
        this.up = up;
        this.size = size;
        this.depth = depth;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        final String[] config = NumberParser2.getConfig();
        Color color = config == null ? c == null ? Color.GRAY : c.getBackground() : c.getBackground();

        // The arrow shrinks by 20% per depth level.
        int width = (int) (size / 2 * Math.pow(0.8, depth));
        int dx = config == null ? up ? width : -width : -(up ? 1 : 0);
        int dy = y + 5 * size / 6 + (config == null ? up ? -dx : 0 : up ? 1 : 0);
        int rise = config == null ? up ? 1 : -1 : up ? 1 : 0;

        g.translate(x, dy);
        g.setColor(color.darker());
        g.drawLine(width / 2, dx, 0, 0);
        g.drawLine(width / 2, dx + rise, 0, rise);
        g.setColor(color.brighter());
        g.drawLine(width / 2, dx, width, 0);
        if (config == null) {
            g.drawLine(width / 2, dx + rise, width, rise);
            if (up) {
                g.setColor(color.darker().darker());
                if (config != null) {
                    g.setColor(color.brighter().brighter());
                }
            } else {
                g.setColor(color.brighter().brighter());
            }
        } else {
            g.setColor(color.brighter().brighter());
        }
        g.drawLine(width, 0, 0, 0);
        g.setColor(color);
        g.translate(-x, -dy);
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
