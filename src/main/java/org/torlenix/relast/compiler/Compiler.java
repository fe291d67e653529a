/*
 * Turns command-line arguments into one run of the relation grammar tool. run splits the arguments
 * into flags, which it stores in static fields of ASTNode that the generating code reads, and into
 * input paths. It then parses each file with its own error reporter and moves the type
 * declarations and relations of every file into a single Program. Reading and parsing errors are
 * gathered first, and semantic checks run only when there are none. Any error ends the run before
 * output; otherwise the Program yields the two output texts, which are written under the chosen
 * base name.
 */
package org.torlenix.relast.compiler;

import beaver.Parser;
import beaver.Scanner;
import beaver.Symbol;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import org.torlenix.relast.ast.ASTNode;
import org.torlenix.relast.ast.ErrorMessage;
import org.torlenix.relast.ast.Program;
import org.torlenix.relast.ast.Relation;
import org.torlenix.relast.ast.TypeDecl;
import org.torlenix.relast.parser.RelAstParser;
import org.torlenix.relast.scanner.RelAstScanner;

/**
 * The command line compiler: reads relation grammar files, checks them and writes NAME.ast and
 * NAME.jadd for TorleNix.
 */
public class Compiler {
  private static final String USAGE = String.join("\n",
      "Usage: java -jar relast.jar [options] FILE.relast...",
      "Reads the relation grammar files and writes NAME.ast and NAME.jadd.",
      "Options:",
      "  --grammarName=NAME    the path of the output without extension",
      "                        (default: the first file's path without its extension)",
      "  --useTorleNixNames    name the relation API as TorleNix does (getX, addX, removeX)",
      "  --resolverHelper      generate reference resolution attributes to refine",
      "  --serializer          generate a JSON serializer and deserializer",
      "  --jsonPointer         with --serializer, write references as JSON pointers",
      "  --manualReferences    with --serializer, write references with createRefTo attributes");

  public static void main(String[] args) {
    // The result of run becomes the process exit status, so a calling script can tell success from
    // failure.
    System.exit(run(args));
  }

  /**
   * Compiles the files that the arguments name, with the options they give.
   * @return the exit code: 0 when the files were written, 1 otherwise
   */
  public static int run(String[] args) {
    java.util.List<String> files = new ArrayList<>();
    Set<String> options = new HashSet<>();
    String grammarName = null;
    for (String arg : args) {
      // The value follows the equals sign, and a later --grammarName replaces an earlier one.
      if (arg.startsWith("--grammarName=")) {
        grammarName = arg.substring("--grammarName=".length());
      } else if (arg.startsWith("-")) {
        // Every other dash argument is kept here, known or not, and matched below.
        options.add(arg);
      } else {
        files.add(arg);
      }
    }
    // Set.remove both reports and removes each known flag, so whatever is left afterwards is
    // unknown.
    ASTNode.useTorleNixNames = options.remove("--useTorleNixNames");
    ASTNode.resolverHelper = options.remove("--resolverHelper");
    ASTNode.serializer = options.remove("--serializer");
    ASTNode.jsonPointer = options.remove("--jsonPointer");
    ASTNode.manualReferences = options.remove("--manualReferences");
    // For example, '--serializer a.relast' goes on, while '--serialiser a.relast' or no file at
    // all prints the usage and returns 1.
    if (files.isEmpty() || !options.isEmpty()) {
      System.err.println(USAGE);
      return 1;
    }

    Program program = new Program();
    // A TreeSet prints the messages in their natural order and keeps only one of any that compare
    // equal.
    Set<ErrorMessage> errors = new TreeSet<>();
    for (String file : files) {
      // The count taken before parsing shows below whether the reporter recorded anything for this
      // file.
      int reported = errors.size();
      try (Reader reader = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
        RelAstParser parser = new RelAstParser() {
          {
            // The anonymous subclass sets the reporter in its instance initializer, so every
            // message from this parse carries this file's path.
            report = new Reporter(file, errors);
          }
        };
        Program parsed = (Program) parser.parse(new RelAstScanner(reader));
        for (TypeDecl decl : parsed.getTypeDeclList()) {
          // Each declaration and relation records the file it came from before it joins the shared
          // Program.
          decl.setFileName(file);
          program.getTypeDeclList().add(decl);
        }
        for (Relation relation : parsed.getRelationList()) {
          relation.setFileName(file);
          program.getRelationList().add(relation);
        }
      } catch (IOException e) {
        errors.add(new ErrorMessage(file, 0, 0, "cannot read the file: " + e));
      } catch (Parser.Exception e) {
        // The syntax error that the parser could not recover from is reported already.
        if (errors.size() == reported) {
          // Only when the reporter recorded nothing for this file is the exception's own message
          // added, at line and column 0.
          errors.add(new ErrorMessage(file, 0, 0, e.getMessage()));
        }
      }
    }
    if (errors.isEmpty()) {
      // Semantic checks never see a Program that lacks the declarations of a file that failed to
      // read or parse.
      errors.addAll(program.errors());
    }
    if (!errors.isEmpty()) {
      for (ErrorMessage error : errors) {
        System.err.println(error);
      }
      return 1;
    }

    if (grammarName == null) {
      // Only the last extension of the first path is cut: 'grammars/a.relast' gives 'grammars/a',
      // while 'dir.v1/file' stays as it is, since the match cannot contain a slash or a dot.
      grammarName = files.get(0).replaceFirst("\\.[^./\\\\]*$", "");
    }
    try {
      Files.write(Paths.get(grammarName + ".ast"), program.generateAbstractGrammar().getBytes(StandardCharsets.UTF_8));
      // The .ast file is written first, so a failure here can leave the .ast file written without
      // a matching .jadd file.
      Files.write(Paths.get(grammarName + ".jadd"), program.generateAspect().getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      System.err.println(grammarName + ":0:0: cannot write the output: " + e);
      return 1;
    }
    return 0;
  }

  /**
   * Records the scanner and syntax errors of one file. The parser's recovery from a syntax error
   * is not reported again.
   */
  private static class Reporter extends Parser.Events {
    private final String file;
    private final Set<ErrorMessage> errors;

    Reporter(String file, Set<ErrorMessage> errors) {
      this.file = file;
      this.errors = errors;
    }

    @Override
    public void scannerError(Scanner.Exception e) {
      errors.add(new ErrorMessage(file, e.line, e.column, e.getMessage()));
    }

    @Override
    public void syntaxError(Symbol token) {
      // The line and column are decoded from the token's start, and the token's text is appended
      // in quotes only when its value is not the empty string.
      errors.add(new ErrorMessage(file, Symbol.getLine(token.getStart()), Symbol.getColumn(token.getStart()),
          "unexpected " + RelAstParser.Terminals.NAMES[token.getId()] + ("".equals(token.value) ? "" : " '" + token.value + "'")));
    }

    @Override
    public void unexpectedTokenRemoved(Symbol token) {
    }

    @Override
    public void missingTokenInserted(Symbol token) {
    }

    @Override
    public void misspelledTokenReplaced(Symbol token) {
    }

    @Override
    public void errorPhraseRemoved(Symbol token) {
    }
  }
}
