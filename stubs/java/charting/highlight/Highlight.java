// Stand-in for the chart library (package charting): called members only.
package charting.highlight;

public class Highlight {
}
