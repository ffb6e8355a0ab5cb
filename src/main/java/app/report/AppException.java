package app.report;

/**
 * The AppException class provides a generic exception for an
 * application.
 * 
 */
public class AppException extends Exception {}
