/*
 * Runs the compiler end to end through CompilerRun on grammar files written into a JUnit temporary
 * directory, and checks the exit code, the exact report lines on standard error and which output
 * files appear. The cases are: reading the example grammar back from its own .ast output, merging
 * two input files into one grammar, undeclared types and conflicting token redefinitions with
 * file:line:column positions, read and syntax errors, the usage text, and the --grammarName
 * option. Expected reports are joined with System.lineSeparator(), so every report line, including
 * the last, ends with the platform line separator.
 */
package org.torlenix.relast.compiler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reading, checking and writing the abstract grammar, and the command line.
 */
class CompilerTest {
  /**
   * JUnit injects a fresh directory for each test, so the file-existence checks in one test never
   * see output left by another.
   */
  @TempDir
  Path dir;

  @Test
  void exampleWritesEveryFormAndIsReadBack() throws IOException {
    // The copy sits in the temporary directory because the outputs are named after the input and
    // written beside it, as the reads of Example.ast and Example.jadd from dir show.
    Path example = Files.copy(Paths.get("examples/Example.relast"), dir.resolve("Example.relast"));
    assertEquals(0, CompilerRun.run(example.toString()).exitCode);
    String ast = Files.readString(dir.resolve("Example.ast"));
    // Each relation end appears in the .ast as an extra token prefixed _impl_, typed by its
    // target, or by java.util.List of the target for a list end.
    assertEquals(String.join("\n",
        "Library ::= Name:Text Book* Person* [Address] /Statistics/ /Shelf*/ /[Catalogue]/ <Opened:int> /<Size:int>/ <Tags:java.util.List<Tag>>;",
        "abstract Item ::= <Title:String> <_impl_Borrower:Person>;",
        "Book : Item ::= <Pages:int> <Rating:Rating> <_impl_Author:Person> <_impl_Sequel:Book> <_impl_Prequel:Book>;",
        "Magazine : Item ::= Issue:Text;",
        "Person ::= <Name:String> <Initial:char> <_impl_Favorite:Item> <_impl_Read:java.util.List<Book>> <_impl_Subscription:Magazine> <_impl_Borrowed:java.util.List<Item>> <_impl_Friend:Person> <_impl_FriendOf:java.util.List<Person>>;",
        "Text ::= <Content:String>;",
        "Address;", "Statistics;", "Shelf;", "Catalogue;", ""), ast);
    // Only existence is checked here; the content of the .jadd is covered by the relation,
    // resolution and serializer tests.
    assertTrue(Files.exists(dir.resolve("Example.jadd")));

    // Feeding the generated .ast back in shows that the output is valid grammar and a fixed point:
    // the _impl_ tokens are read as plain tokens and written again unchanged.
    CompilerRun again = CompilerRun.run("--grammarName=" + dir.resolve("Again"), dir.resolve("Example.ast").toString());
    assertEquals(0, again.exitCode, again.errors);
    assertEquals(ast, Files.readString(dir.resolve("Again.ast")));
  }

  @Test
  void twoFilesGiveOneGrammarAndUndeclaredTypesAreReportedInTheirFile() throws IOException {
    // The first file refers to B, which only the second file declares, so the run succeeds only if
    // both files form one grammar; the undeclared Token inside the list token type is not
    // reported, so token types are not checked against declared types.
    Path first = Files.writeString(dir.resolve("first.relast"), "A ::= B <t:java.util.List<Token>>;\nrel A.b -> B;\n");
    Path second = Files.writeString(dir.resolve("second.relast"), "B;\n");
    assertEquals(0, CompilerRun.run(first.toString(), second.toString()).exitCode);
    // Outputs are named after the first file; A gets <_impl_b:B> from its relation, and B from the
    // second file follows.
    assertEquals("A ::= B <t:java.util.List<Token>> <_impl_b:B>;\nB;\n", Files.readString(dir.resolve("first.ast")));

    // Only the second file is made invalid, so every report must name it and none the first.
    Files.writeString(second, "B : Super ::= Child;\nrel B.a -> Missing;\n");
    CompilerRun run = CompilerRun.run(first.toString(), second.toString());
    assertEquals(1, run.exitCode);
    // Columns are 1-based and point at the name: 'Super' starts at column 5 of "B : Super ::=
    // Child;", 'Child' at 15, and 'Missing' at 12 of "rel B.a -> Missing;".
    assertEquals(String.join(System.lineSeparator(),
        second + ":1:5: Type 'Super' not found",
        second + ":1:15: Type 'Child' not found",
        second + ":2:12: Type 'Missing' not found", ""), run.errors);
  }

  @Test
  void tokenRedefinedWithAnotherTypeNamesBothTypes() throws IOException {
    // B redefines x with String against A's int, which conflicts; C keeps int, which is accepted;
    // E uses long under D, which declares nothing, and the report names C rather than A, although
    // both declare x as int; column 11 is the '<' that opens the token.
    Path file = Files.writeString(dir.resolve("G.relast"),
        "A ::= <x:int>;\nB : A ::= <x:String>;\nC : A ::= <x:int>;\nD : C;\nE : D ::= <x:long>;\n");
    CompilerRun run = CompilerRun.run(file.toString());
    assertEquals(1, run.exitCode);
    assertEquals(String.join(System.lineSeparator(),
        file + ":2:11: Token 'x' is an invalid redefinition for type 'B', conflicts with supertype 'A'",
        file + ":5:11: Token 'x' is an invalid redefinition for type 'E', conflicts with supertype 'C'", ""), run.errors);
  }

  @Test
  void unreadableOrMalformedFilesAreReportedAndNothingIsWritten() throws IOException {
    Path recovered = Files.writeString(dir.resolve("recovered.relast"), "A\nB;\n");
    Path unfinished = Files.writeString(dir.resolve("unfinished.relast"), "A;\nrel A.x -> A\n");
    // '#' is at column 11 of "A ::= <x> # B;".
    Path unknown = Files.writeString(dir.resolve("unknown.relast"), "A ::= <x> # B;\n");
    Path missing = dir.resolve("missing.relast");
    CompilerRun run = CompilerRun.run(recovered.toString(), unfinished.toString(), unknown.toString(), missing.toString());
    assertEquals(1, run.exitCode);
    // Four lines for four files mean each bad file yields one report; the unreadable file, named
    // last, is reported first at position 0:0, and the others keep command-line order.
    String[] errors = run.errors.split(System.lineSeparator());
    assertEquals(4, errors.length, run.errors);
    assertTrue(errors[0].startsWith(missing + ":0:0: cannot read the file"), errors[0]);
    assertEquals(recovered + ":2:1: unexpected ID 'B'", errors[1]);
    assertEquals(unfinished + ":3:1: unexpected EOF", errors[2]);
    assertEquals(unknown + ":1:11: unexpected character '#'", errors[3]);
    // A failing run writes neither output, not even for the file named first.
    assertFalse(Files.exists(dir.resolve("recovered.ast")));
    assertFalse(Files.exists(dir.resolve("recovered.jadd")));
  }

  @Test
  void noFileOrAnUnknownOptionPrintsTheUsage() throws IOException {
    Path file = Files.writeString(dir.resolve("G.relast"), "A;\n");
    // Both an empty command line and an unknown option ahead of a valid file must stop with the
    // usage text instead of compiling.
    for (String[] args : new String[][] {{}, {"--unknown", file.toString()}}) {
      CompilerRun run = CompilerRun.run(args);
      assertEquals(1, run.exitCode);
      assertTrue(run.errors.startsWith("Usage: "), run.errors);
    }
    // The valid G.relast given with the unknown option was not compiled.
    assertFalse(Files.exists(dir.resolve("G.ast")));
  }

  @Test
  void grammarNameIsThePathOfTheOutput() throws IOException {
    Path file = Files.writeString(dir.resolve("G.relast"), "A;\n");
    Files.createDirectory(dir.resolve("out"));
    // --grammarName takes a path without extension, and .ast and .jadd are appended to it; the
    // test creates the out directory itself beforehand.
    assertEquals(0, CompilerRun.run("--grammarName=" + dir.resolve("out/Name"), file.toString()).exitCode);
    assertEquals("A;\n", Files.readString(dir.resolve("out/Name.ast")));
    assertTrue(Files.exists(dir.resolve("out/Name.jadd")));
    // With --grammarName set, the name taken from the input file is not used.
    assertFalse(Files.exists(dir.resolve("G.ast")));
  }
}
