package app.report;

class Placeholder2 {
}
