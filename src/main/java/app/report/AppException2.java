/*
 * Checked exception with only a no-argument constructor, carrying no message or cause.
 */
package app.report;

public class AppException2 extends Exception{

  public AppException2() {    
  }
}
