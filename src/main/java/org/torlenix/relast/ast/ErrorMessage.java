package org.torlenix.relast.ast;

/**
 * An error found in a grammar file, at a line and column. Errors are ordered by file, line, column
 * and message.
 */
public class ErrorMessage implements Comparable<ErrorMessage> {
  private final String file;
  private final int line;
  private final int column;
  private final String message;

  public ErrorMessage(String file, int line, int column, String message) {
    this.file = file;
    this.line = line;
    this.column = column;
    this.message = message;
  }

  @Override
  public int compareTo(ErrorMessage other) {
    int result = file.compareTo(other.file);
    if (result == 0) {
      result = Integer.compare(line, other.line);
    }
    if (result == 0) {
      result = Integer.compare(column, other.column);
    }
    return result != 0 ? result : message.compareTo(other.message);
  }

  /**
   * @return the error as FILE:LINE:COLUMN: MESSAGE
   */
  @Override
  public String toString() {
    return file + ":" + line + ":" + column + ": " + message;
  }
}
