package app.report;

public class TokenStore {
}
