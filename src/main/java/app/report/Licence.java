package app.report;

public class Licence {
}
