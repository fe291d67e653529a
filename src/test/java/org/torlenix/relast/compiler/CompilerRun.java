package org.torlenix.relast.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the compiler as the command line does and keeps its exit code and standard error.
 */
final class CompilerRun {
  final int exitCode;
  final String errors;

  private CompilerRun(int exitCode, String errors) {
    this.exitCode = exitCode;
    this.errors = errors;
  }

  static CompilerRun run(String... args) {
    PrintStream err = System.err;
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    System.setErr(new PrintStream(buffer, true, StandardCharsets.UTF_8));
    try {
      return new CompilerRun(Compiler.run(args), buffer.toString(StandardCharsets.UTF_8));
    } finally {
      System.setErr(err);
    }
  }

  /**
   * Compiles the grammar, written to dir/G.relast, with the options.
   * @return the text of dir/G.ast and dir/G.jadd
   */
  static String[] compile(Path dir, String grammar, String... options) throws IOException {
    Path file = Files.writeString(dir.resolve("G.relast"), grammar);
    String[] args = java.util.Arrays.copyOf(options, options.length + 1);
    args[options.length] = file.toString();
    CompilerRun run = run(args);
    assertEquals(0, run.exitCode, run.errors);
    return new String[] {Files.readString(dir.resolve("G.ast")), Files.readString(dir.resolve("G.jadd"))};
  }

  /**
   * Asserts that the text holds the lines, one after the other.
   */
  static void assertLines(String text, String... lines) {
    String expected = String.join("\n", lines) + "\n";
    assertTrue(text.contains(expected), () -> "expected\n" + expected + "in\n" + text);
  }
}
