package app.report;

/**
 * A source whose login shows a code image (CaptchaDialog2, DigitCodeDialog)
 * and waits for the answer typed in it.
 */
public interface CaptchaHost {
}
