package app.report;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the wait dialog of a proxy test cancels the test.
 */
class WindowCloseListener2 extends WindowAdapter {

    final ProxyTester owner;

    WindowCloseListener2(ProxyTester tester) {
        owner = tester;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        ProxyTester.cancel(owner);
    }
}
