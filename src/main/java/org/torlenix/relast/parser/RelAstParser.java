/*
 * Parses declarations into a tree whose root Program holds a list of type declarations and a list
 * of relations. The inherited beaver Parser runs the table-driven parse from PARSING_TABLES over
 * tokens whose codes are those in Terminals. On each reduction it calls invokeReduceAction with
 * the rule number and the stack offset of that rule's symbols. Each action reads its right-hand
 * symbols from _symbols starting at offset+1, builds or extends a node, and stamps the node with
 * the source span from its first symbol to its last. The node is then wrapped in a Symbol for
 * later rules to consume, and lists and the program grow by mutating nodes passed up from earlier
 * reductions.
 */
package org.torlenix.relast.parser;

import beaver.Parser;
import beaver.ParsingTables;
import beaver.Symbol;

import java.util.ArrayList;
import java.util.stream.Collectors;

import org.torlenix.relast.ast.ASTNode;
import org.torlenix.relast.ast.Bidirectional;
import org.torlenix.relast.ast.Component;
import org.torlenix.relast.ast.Direction;
import org.torlenix.relast.ast.LeftDirection;
import org.torlenix.relast.ast.List;
import org.torlenix.relast.ast.ListComponent;
import org.torlenix.relast.ast.ManyRelationComponent;
import org.torlenix.relast.ast.NTAComponent;
import org.torlenix.relast.ast.NTAListComponent;
import org.torlenix.relast.ast.NTAOptComponent;
import org.torlenix.relast.ast.NTATokenComponent;
import org.torlenix.relast.ast.NormalComponent;
import org.torlenix.relast.ast.OneRelationComponent;
import org.torlenix.relast.ast.Opt;
import org.torlenix.relast.ast.OptComponent;
import org.torlenix.relast.ast.OptionalRelationComponent;
import org.torlenix.relast.ast.ParameterizedTypeUse;
import org.torlenix.relast.ast.Program;
import org.torlenix.relast.ast.Relation;
import org.torlenix.relast.ast.RelationComponent;
import org.torlenix.relast.ast.RightDirection;
import org.torlenix.relast.ast.SimpleTypeUse;
import org.torlenix.relast.ast.TokenComponent;
import org.torlenix.relast.ast.TypeDecl;
import org.torlenix.relast.ast.TypeUse;

/**
 * Table-driven parser whose reduce actions map each grammar rule number to the node that rule
 * yields.
 */
public class RelAstParser extends Parser {

  /**
   * Token codes the parse tables test against; a token handed to the parser must carry one of
   * these numbers as its id, and renumbering any constant would put tokens and tables out of step.
   */
  public static class Terminals {
    public final static short EOF = 0;
    public final static short ID = 1;
    public final static short SCOL = 2;
    public final static short SLASH = 3;
    public final static short LT = 4;
    public final static short LBRACKET = 5;
    public final static short GT = 6;
    public final static short STAR = 7;
    public final static short COL = 8;
    public final static short COMMA = 9;
    public final static short RIGHT = 10;
    public final static short LEFT = 11;
    public final static short BIDIRECTIONAL = 12;
    public final static short RBRACKET = 13;
    public final static short ABSTRACT = 14;
    public final static short RELATION = 15;
    public final static short ASSIGN = 16;
    public final static short DOT = 17;
    public final static short QUESTION_MARK = 18;
    /**
     * Printable token names indexed by code, so NAMES[code] names a token; for example NAMES[7] is
     * "STAR" and NAMES[13] is "RBRACKET". The order must match the constants above.
     */
    public final static String[] NAMES = {
      "EOF",
      "ID",
      "SCOL",
      "SLASH",
      "LT",
      "LBRACKET",
      "GT",
      "STAR",
      "COL",
      "COMMA",
      "RIGHT",
      "LEFT",
      "BIDIRECTIONAL",
      "RBRACKET",
      "ABSTRACT",
      "RELATION",
      "ASSIGN",
      "DOT",
      "QUESTION_MARK"
    };
  }

  /**
   * Encoded parse tables shared by every instance and handed to the beaver runtime. The rules they
   * reduce by are the case labels in invokeReduceAction, and the terminals they test are the codes
   * in Terminals, so neither side may be renumbered on its own.
   */
  static final ParsingTables PARSING_TABLES =
    new ParsingTables(
      "U9pDb4biLLKSnhzxNta3jEMLjhPzdLxBF1Me28uWK9Ko8pA39cxSk773XWqRN1WJLyOOZGitkdNfWc1YZEmCbh75QfLvdjfI2Xn#vznx3w#aIRVUBz$z$jCzyxbIiDGCUnWphEtciVTlQMj9Di9PQgQgMLEqLuir6z$YaL8ADKaxjCTSypYkAdFLerSrL9LHjLjPvKolmuq4sgLASrDDMgDQSztZYiTbZqiU5pqkU0nudFVun#C$Ztyz$lRez$ZBuvp74sKyHyqeiqapc#LwKSkqNbiIkjohPj3SCuEiftqlrvjQPeQq3RvCPiYSqMlc8UWpVIgtleLMcLFgr6HpEicPKmwd7KwQ4LfQGM$Jb5StliLzTgIQzmZQGlvjUXhHFktN#wfJXRhLhbdavgge6NhTrRrXxfhRvaxqrbhpG6#nso#eGClrQb2ZfcErQexQoCrajnVYpzDyBT0YBT5AlQ8EBTLBM2krJbrQZKxJ1ctKEzgapTZlGkazxJGdJ8$vKm4d9Df$AQDgtfDfjvmHXlIRLnNrpsf2QhBuUTJwKQsOaHtVsDesQiP#6LLbc4TJ$EMpVEcN$qzBsAMCPbEZMdQeajjNoZAG1jNAWQYcZFLCiqPLH4BEHD9EAv5eDTB4ip3qxKJnw6tZKKi1xMRzDodNIzxjJ9GFuroMivKbds8ti#GpLEUnSsviQJUsdE$LjcfP0QfZBqMzPPAnRGKE5QxdmDT5qKQYJQwjPWN6E2k2zC4XkUTBQ5VpAvY5NyDsU09EWR$3R#0As0MxOHKy2sV3JVmH3Te1jx60PUX5D8q#WhlWOxWVDi1#ShRTcwWzgn$2Z#0j$4hqO$W9TWLw7UKE13bOWty0dGfhiG#YzUWlAEq6TR0Htqwh5$w0Nq1$HEtkte63sAte4Fm93kCNqSDe6pgAJeTs$f$1Bx1dn0TZ9g$BQ0ZdO1z1vw43w0Au4FieP6p18hGJ$Wn$WyTW3$75S0diZDU#FDRMM3zD$2GM#z$3FqhyOubTIfvxiGwEatiGwyFnlXrR6oGQJbohpoV8VrTY$pf1RSzpuwWiiSljcKXyZjpzw2pesud6E4u$zkdWZnZ8dg1wxeLb7V#4Ekw2FKMD#FOcrJYcsDN0qVutMj0MOatKsTlbTWij4YkIAr9JTFwaE9QEOvaubiJ7#Wre0ItGHi7zdqAlpT4TTcn$2ksCvaa=");

  /**
   * Every instance uses the one static table set; the symbol stack read through _symbols belongs
   * to the inherited Parser.
   */
  public RelAstParser() {
    super(PARSING_TABLES);
  }

  /**
   * Builds the value for one reduction: rule_num picks the production, and a rule with n
   * right-hand symbols finds them in source order at _symbols[offset+1] through
   * _symbols[offset+n]. Each case returns a new Symbol wrapping its node, except rules 0 and 10,
   * which return an existing Symbol. Positions come from getStart and getEnd, which pack line and
   * column into one value that Symbol.getLine and Symbol.getColumn split apart.
   */
  protected Symbol invokeReduceAction(int rule_num, int offset) {
    switch (rule_num) {

      case 0:
      {
        // Passes the first symbol up unchanged, keeping both its value and its span.
        return _symbols[offset+1];
      }

      case 1:
      {
        // An empty program with no type declarations and no relations; the program rules extend
        // this node, and it gets no position of its own.
        return new Symbol(new Program());
      }

      case 2:
      {
        final Symbol tSymbol = _symbols[offset+1];
        final TypeDecl t = (TypeDecl) tSymbol.value;
        final Symbol pSymbol = _symbols[offset+2];
        final Program p = (Program) pSymbol.value;
        // The rest of the program was reduced first and already holds the later declarations, so
        // inserting at index 0 keeps source order. For two declarations A then B, B goes into the
        // empty program first and A is then put in front of it, giving [A, B].
        p.getTypeDeclList().insertChild(t, 0);
        final ASTNode node = p;
        // The program's span is widened to run from this declaration's start to the end of the
        // rest; each column is narrowed to short, the type setStart and setEnd take here.
        node.setStart(Symbol.getLine(tSymbol.getStart()),
                      (short) Symbol.getColumn(tSymbol.getStart()));
        node.setEnd(Symbol.getLine(pSymbol.getEnd()),
                    (short) Symbol.getColumn(pSymbol.getEnd()));
        return new Symbol(node);
      }

      case 3:
      {
        final Symbol rSymbol = _symbols[offset+1];
        final Relation r = (Relation) rSymbol.value;
        final Symbol pSymbol = _symbols[offset+2];
        final Program p = (Program) pSymbol.value;
        // The same prepend as rule 2 but into the relation list, so relations also keep source
        // order while type declarations and relations may interleave in the input.
        p.getRelationList().insertChild(r, 0);
        final ASTNode node = p;
        node.setStart(Symbol.getLine(rSymbol.getStart()),
                      (short) Symbol.getColumn(rSymbol.getStart()));
        node.setEnd(Symbol.getLine(pSymbol.getEnd()),
                    (short) Symbol.getColumn(pSymbol.getEnd()));
        return new Symbol(node);
      }

      case 4:
      {
        final Symbol ID = _symbols[offset+1];
        final Symbol sSymbol = _symbols[offset+2];
        final Opt s = (Opt) sSymbol.value;
        final Symbol cSymbol = _symbols[offset+3];
        final List c = (List) cSymbol.value;
        final Symbol SCOL = _symbols[offset+4];
        // A non-abstract type built from ID, the supertype option, the component list and the
        // closing SCOL, with its span running from the name to the semicolon.
        final TypeDecl result = new TypeDecl();
        result.setID((String)ID.value);
        result.setAbstract(false);
        result.setSuperOpt(s);
        result.setComponentList(c);
        final ASTNode node = result;
        node.setStart(Symbol.getLine(ID.getStart()),
                      (short) Symbol.getColumn(ID.getStart()));
        node.setEnd(Symbol.getLine(SCOL.getEnd()),
                    (short) Symbol.getColumn(SCOL.getEnd()));
        return new Symbol(node);
      }

      case 5:
      {
        final Symbol ABSTRACT = _symbols[offset+1];
        final Symbol ID = _symbols[offset+2];
        final Symbol sSymbol = _symbols[offset+3];
        final Opt s = (Opt) sSymbol.value;
        final Symbol cSymbol = _symbols[offset+4];
        final List c = (List) cSymbol.value;
        final Symbol SCOL = _symbols[offset+5];
        // The same shape as rule 4 with a leading ABSTRACT token, which sets the abstract flag and
        // moves the span start to that keyword.
        final TypeDecl result = new TypeDecl();
        result.setID((String)ID.value);
        result.setAbstract(true);
        result.setSuperOpt(s);
        result.setComponentList(c);
        final ASTNode node = result;
        node.setStart(Symbol.getLine(ABSTRACT.getStart()),
                      (short) Symbol.getColumn(ABSTRACT.getStart()));
        node.setEnd(Symbol.getLine(SCOL.getEnd()),
                    (short) Symbol.getColumn(SCOL.getEnd()));
        return new Symbol(node);
      }

      case 6:
      {
        // No supertype given: an empty Opt, so a type without a supertype still receives an Opt in
        // setSuperOpt.
        return new Symbol(new Opt());
      }

      case 7:
      {
        final Symbol COL = _symbols[offset+1];
        final Symbol uSymbol = _symbols[offset+2];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        // A supertype written after COL, held inside an Opt around its SimpleTypeUse; the span
        // starts at the colon.
        final ASTNode node = new Opt<>(u);
        node.setStart(Symbol.getLine(COL.getStart()),
                      (short) Symbol.getColumn(COL.getStart()));
        node.setEnd(Symbol.getLine(uSymbol.getEnd()),
                    (short) Symbol.getColumn(uSymbol.getEnd()));
        return new Symbol(node);
      }

      case 8:
      {
        final Symbol ID = _symbols[offset+1];
        // A plain type name made from one ID, so an ID with value "Node" becomes
        // SimpleTypeUse("Node").
        final ASTNode node = new SimpleTypeUse((String)ID.value);
        node.setStart(Symbol.getLine(ID.getStart()),
                      (short) Symbol.getColumn(ID.getStart()));
        node.setEnd(Symbol.getLine(ID.getEnd()),
                    (short) Symbol.getColumn(ID.getEnd()));
        return new Symbol(node);
      }

      case 9:
      {
        final Symbol ID = _symbols[offset+1];
        // Starts a dotted name; the list holds the raw ID Symbols rather than strings, and their
        // values are read only when rule 12 or 13 joins them.
        final ArrayList lst = new ArrayList();
        lst.add(ID);
        return new Symbol(lst);
      }

      case 10:
      {
        final Symbol innerTypeUseSymbol = _symbols[offset+1];
        final java.util.ArrayList innerTypeUse = (java.util.ArrayList) innerTypeUseSymbol.value;
        final Symbol DOT = _symbols[offset+2];
        final Symbol ID = _symbols[offset+3];
        // Left-recursive growth: the same ArrayList and the same Symbol are extended and returned,
        // so a.b.c yields [a], then [a, b], then [a, b, c]. The DOT symbols are not kept.
        innerTypeUse.add(ID);
        return innerTypeUseSymbol;
      }

      case 11:
      {
        final Symbol pSymbol = _symbols[offset+1];
        final ParameterizedTypeUse p = (ParameterizedTypeUse) pSymbol.value;
        final ASTNode node = p;
        // Passes a parameterized type use up as a general type use, restamped with the span of its
        // own symbol.
        node.setStart(Symbol.getLine(pSymbol.getStart()),
                      (short) Symbol.getColumn(pSymbol.getStart()));
        node.setEnd(Symbol.getLine(pSymbol.getEnd()),
                    (short) Symbol.getColumn(pSymbol.getEnd()));
        return new Symbol(node);
      }

      case 12:
      {
        final Symbol pSymbol = _symbols[offset+1];
        final java.util.ArrayList p = (java.util.ArrayList) pSymbol.value;
        // Joins the collected ID values with dots into one type name, each value turned to text by
        // toString, so [a, b, c] becomes SimpleTypeUse("a.b.c").
        final ASTNode node = new SimpleTypeUse((String) p.stream().map(x -> ((Symbol) x).value.toString()).collect(Collectors.joining(".")));
        node.setStart(Symbol.getLine(pSymbol.getStart()),
                      (short) Symbol.getColumn(pSymbol.getStart()));
        node.setEnd(Symbol.getLine(pSymbol.getEnd()),
                    (short) Symbol.getColumn(pSymbol.getEnd()));
        return new Symbol(node);
      }

      case 13:
      {
        final Symbol iSymbol = _symbols[offset+1];
        final java.util.ArrayList i = (java.util.ArrayList) iSymbol.value;
        final Symbol LT = _symbols[offset+2];
        final Symbol lSymbol = _symbols[offset+3];
        final List l = (List) lSymbol.value;
        final Symbol GT = _symbols[offset+4];
        // A type with arguments: the dotted name is joined as in rule 12 and paired with the
        // argument list, so Map<K, V> gives the name "Map" with a two-element list. The span ends
        // at GT.
        final ASTNode node = new ParameterizedTypeUse(
        (String) i.stream().map(x -> ((Symbol) x).value.toString()).collect(Collectors.joining(".")), l);
        node.setStart(Symbol.getLine(iSymbol.getStart()),
                      (short) Symbol.getColumn(iSymbol.getStart()));
        node.setEnd(Symbol.getLine(GT.getEnd()),
                    (short) Symbol.getColumn(GT.getEnd()));
        return new Symbol(node);
      }

      case 14:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final TypeUse u = (TypeUse) uSymbol.value;
        // Starts a type-argument list with its first entry; rule 15 appends the rest.
        final ASTNode node = new List().add(u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(uSymbol.getEnd()),
                    (short) Symbol.getColumn(uSymbol.getEnd()));
        return new Symbol(node);
      }

      case 15:
      {
        final Symbol lSymbol = _symbols[offset+1];
        final List l = (List) lSymbol.value;
        final Symbol COMMA = _symbols[offset+2];
        final Symbol uSymbol = _symbols[offset+3];
        final TypeUse u = (TypeUse) uSymbol.value;
        // Appends the next argument after COMMA; the node that add returns becomes the value, and
        // its span is widened from the list's start to this argument's end.
        final ASTNode node = l.add(u);
        node.setStart(Symbol.getLine(lSymbol.getStart()),
                      (short) Symbol.getColumn(lSymbol.getStart()));
        node.setEnd(Symbol.getLine(uSymbol.getEnd()),
                    (short) Symbol.getColumn(uSymbol.getEnd()));
        return new Symbol(node);
      }

      case 16:
      {
        // An empty List for a production with no symbols.
        return new Symbol(new List());
      }

      case 17:
      {
        final Symbol ASSIGN = _symbols[offset+1];
        final Symbol lSymbol = _symbols[offset+2];
        final List l = (List) lSymbol.value;
        // The list after ASSIGN is kept as is, with its span moved back to start at the ASSIGN
        // token.
        final ASTNode node = l;
        node.setStart(Symbol.getLine(ASSIGN.getStart()),
                      (short) Symbol.getColumn(ASSIGN.getStart()));
        node.setEnd(Symbol.getLine(lSymbol.getEnd()),
                    (short) Symbol.getColumn(lSymbol.getEnd()));
        return new Symbol(node);
      }

      case 18:
      {
        // Another empty List from a production with no symbols, a starting point that appending
        // rules such as rule 19 can extend.
        return new Symbol(new List());
      }

      case 19:
      {
        final Symbol lSymbol = _symbols[offset+1];
        final List l = (List) lSymbol.value;
        final Symbol cSymbol = _symbols[offset+2];
        final Component c = (Component) cSymbol.value;
        // Appends one component; since components accumulate left-recursively they stay in source
        // order, and the span grows to end at the newest one.
        final ASTNode node = l.add(c);
        node.setStart(Symbol.getLine(lSymbol.getStart()),
                      (short) Symbol.getColumn(lSymbol.getStart()));
        node.setEnd(Symbol.getLine(cSymbol.getEnd()),
                    (short) Symbol.getColumn(cSymbol.getEnd()));
        return new Symbol(node);
      }

      case 20:
      {
        final Symbol ID = _symbols[offset+1];
        final Symbol COL = _symbols[offset+2];
        final Symbol uSymbol = _symbols[offset+3];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        // A named child written as name, COL, type, holding the name from ID together with the
        // type use.
        final ASTNode node = new NormalComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(ID.getStart()),
                      (short) Symbol.getColumn(ID.getStart()));
        node.setEnd(Symbol.getLine(uSymbol.getEnd()),
                    (short) Symbol.getColumn(uSymbol.getEnd()));
        return new Symbol(node);
      }

      case 21:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        // Unnamed child: the type's own name becomes the child name, so a bare Expr becomes
        // NormalComponent("Expr", Expr).
        final ASTNode node = new NormalComponent(u.getID(), u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(uSymbol.getEnd()),
                    (short) Symbol.getColumn(uSymbol.getEnd()));
        return new Symbol(node);
      }

      case 22:
      {
        final Symbol ID = _symbols[offset+1];
        final Symbol COL = _symbols[offset+2];
        final Symbol uSymbol = _symbols[offset+3];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol STAR = _symbols[offset+4];
        // A named list child, name:Type followed by STAR; the span ends at the star.
        final ASTNode node = new ListComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(ID.getStart()),
                      (short) Symbol.getColumn(ID.getStart()));
        node.setEnd(Symbol.getLine(STAR.getEnd()),
                    (short) Symbol.getColumn(STAR.getEnd()));
        return new Symbol(node);
      }

      case 23:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol STAR = _symbols[offset+2];
        // Unnamed list child, named after its type as in rule 21.
        final ASTNode node = new ListComponent(u.getID(), u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(STAR.getEnd()),
                    (short) Symbol.getColumn(STAR.getEnd()));
        return new Symbol(node);
      }

      case 24:
      {
        final Symbol LBRACKET = _symbols[offset+1];
        final Symbol ID = _symbols[offset+2];
        final Symbol COL = _symbols[offset+3];
        final Symbol uSymbol = _symbols[offset+4];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol RBRACKET = _symbols[offset+5];
        // An optional child in brackets, [name:Type], spanning from LBRACKET to RBRACKET.
        final ASTNode node = new OptComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(LBRACKET.getStart()),
                      (short) Symbol.getColumn(LBRACKET.getStart()));
        node.setEnd(Symbol.getLine(RBRACKET.getEnd()),
                    (short) Symbol.getColumn(RBRACKET.getEnd()));
        return new Symbol(node);
      }

      case 25:
      {
        final Symbol LBRACKET = _symbols[offset+1];
        final Symbol uSymbol = _symbols[offset+2];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol RBRACKET = _symbols[offset+3];
        // Unnamed optional child, named after its type.
        final ASTNode node = new OptComponent(u.getID(), u);
        node.setStart(Symbol.getLine(LBRACKET.getStart()),
                      (short) Symbol.getColumn(LBRACKET.getStart()));
        node.setEnd(Symbol.getLine(RBRACKET.getEnd()),
                    (short) Symbol.getColumn(RBRACKET.getEnd()));
        return new Symbol(node);
      }

      case 26:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol ID = _symbols[offset+2];
        final Symbol COL = _symbols[offset+3];
        final Symbol uSymbol = _symbols[offset+4];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol STAR = _symbols[offset+5];
        final Symbol closingSlash = _symbols[offset+6];
        // A list child enclosed in SLASH tokens; the second SLASH is read as closingSlash and ends
        // the span.
        final ASTNode node = new NTAListComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 27:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol uSymbol = _symbols[offset+2];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol STAR = _symbols[offset+3];
        final Symbol closingSlash = _symbols[offset+4];
        // The unnamed form of rule 26, named after its type.
        final ASTNode node = new NTAListComponent(u.getID(), u);
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 28:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol LBRACKET = _symbols[offset+2];
        final Symbol ID = _symbols[offset+3];
        final Symbol COL = _symbols[offset+4];
        final Symbol uSymbol = _symbols[offset+5];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol RBRACKET = _symbols[offset+6];
        final Symbol closingSlash = _symbols[offset+7];
        // An optional child whose brackets are enclosed in SLASH tokens; the span covers both
        // slashes.
        final ASTNode node = new NTAOptComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 29:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol LBRACKET = _symbols[offset+2];
        final Symbol uSymbol = _symbols[offset+3];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol RBRACKET = _symbols[offset+4];
        final Symbol closingSlash = _symbols[offset+5];
        // The unnamed form of rule 28, named after its type.
        final ASTNode node = new NTAOptComponent(u.getID(), u);
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 30:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol ID = _symbols[offset+2];
        final Symbol COL = _symbols[offset+3];
        final Symbol uSymbol = _symbols[offset+4];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol closingSlash = _symbols[offset+5];
        // A single named child between SLASH tokens.
        final ASTNode node = new NTAComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 31:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol uSymbol = _symbols[offset+2];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol closingSlash = _symbols[offset+3];
        // The unnamed form of rule 30, named after its type.
        final ASTNode node = new NTAComponent(u.getID(), u);
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 32:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol LT = _symbols[offset+2];
        final Symbol ID = _symbols[offset+3];
        final Symbol COL = _symbols[offset+4];
        final Symbol uSymbol = _symbols[offset+5];
        final TypeUse u = (TypeUse) uSymbol.value;
        final Symbol GT = _symbols[offset+6];
        final Symbol closingSlash = _symbols[offset+7];
        // A token child between SLASH tokens; its type is cast to TypeUse rather than
        // SimpleTypeUse, so either a simple or a parameterized type use fits here.
        final ASTNode node = new NTATokenComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 33:
      {
        final Symbol SLASH = _symbols[offset+1];
        final Symbol LT = _symbols[offset+2];
        final Symbol ID = _symbols[offset+3];
        final Symbol GT = _symbols[offset+4];
        final Symbol closingSlash = _symbols[offset+5];
        // With no type after the name, the token type defaults to SimpleTypeUse("String"), so
        // leaving out the type equals writing String.
        final ASTNode node = new NTATokenComponent((String)ID.value, new SimpleTypeUse("String"));
        node.setStart(Symbol.getLine(SLASH.getStart()),
                      (short) Symbol.getColumn(SLASH.getStart()));
        node.setEnd(Symbol.getLine(closingSlash.getEnd()),
                    (short) Symbol.getColumn(closingSlash.getEnd()));
        return new Symbol(node);
      }

      case 34:
      {
        final Symbol LT = _symbols[offset+1];
        final Symbol ID = _symbols[offset+2];
        final Symbol COL = _symbols[offset+3];
        final Symbol uSymbol = _symbols[offset+4];
        final TypeUse u = (TypeUse) uSymbol.value;
        final Symbol GT = _symbols[offset+5];
        // A token child <name:Type> spanning LT to GT, whose type may be any TypeUse.
        final ASTNode node = new TokenComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(LT.getStart()),
                      (short) Symbol.getColumn(LT.getStart()));
        node.setEnd(Symbol.getLine(GT.getEnd()),
                    (short) Symbol.getColumn(GT.getEnd()));
        return new Symbol(node);
      }

      case 35:
      {
        final Symbol LT = _symbols[offset+1];
        final Symbol ID = _symbols[offset+2];
        final Symbol GT = _symbols[offset+3];
        // Token child without a type, defaulting to String as in rule 33; a fresh SimpleTypeUse is
        // created on each reduction.
        final ASTNode node = new TokenComponent((String)ID.value, new SimpleTypeUse("String"));
        node.setStart(Symbol.getLine(LT.getStart()),
                      (short) Symbol.getColumn(LT.getStart()));
        node.setEnd(Symbol.getLine(GT.getEnd()),
                    (short) Symbol.getColumn(GT.getEnd()));
        return new Symbol(node);
      }

      case 36:
      {
        final Symbol RELATION = _symbols[offset+1];
        final Symbol lSymbol = _symbols[offset+2];
        final RelationComponent l = (RelationComponent) lSymbol.value;
        final Symbol directionSymbol = _symbols[offset+3];
        final Direction direction = (Direction) directionSymbol.value;
        final Symbol rSymbol = _symbols[offset+4];
        final RelationComponent r = (RelationComponent) rSymbol.value;
        final Symbol SCOL = _symbols[offset+5];
        // A relation: RELATION, left end, direction, right end, SCOL, with the span running from
        // the keyword to the semicolon.
        final Relation result = new Relation();
        // a left-directed relation is stored with its sides swapped as a right-directed one
        if (direction instanceof LeftDirection) {
          // With l = X and r = Y under LEFT, the stored relation reads Y, RightDirection, X, so
          // relations built here never hold a LeftDirection. The new RightDirection gets no
          // position, unlike a parsed direction node.
          result.setLeft(r);
          result.setDirection(new RightDirection());
          result.setRight(l);
        } else {
          // Right and bidirectional relations keep the parsed order and the parsed direction node.
          result.setLeft(l);
          result.setDirection(direction);
          result.setRight(r);
        }
        final ASTNode node = result;
        node.setStart(Symbol.getLine(RELATION.getStart()),
                      (short) Symbol.getColumn(RELATION.getStart()));
        node.setEnd(Symbol.getLine(SCOL.getEnd()),
                    (short) Symbol.getColumn(SCOL.getEnd()));
        return new Symbol(node);
      }

      case 37:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol DOT = _symbols[offset+2];
        final Symbol ID = _symbols[offset+3];
        // A relation end with exactly one target, Type.name, where the role name follows DOT.
        final ASTNode node = new OneRelationComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(ID.getEnd()),
                    (short) Symbol.getColumn(ID.getEnd()));
        return new Symbol(node);
      }

      case 38:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        // No role name: an empty string is stored as the name, not the type's name as the
        // component rules do.
        final ASTNode node = new OneRelationComponent("", u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(uSymbol.getEnd()),
                    (short) Symbol.getColumn(uSymbol.getEnd()));
        return new Symbol(node);
      }

      case 39:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol DOT = _symbols[offset+2];
        final Symbol ID = _symbols[offset+3];
        final Symbol QUESTION_MARK = _symbols[offset+4];
        // An optional relation end, Type.name followed by QUESTION_MARK, whose span ends at the
        // question mark.
        final ASTNode node = new OptionalRelationComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(QUESTION_MARK.getEnd()),
                    (short) Symbol.getColumn(QUESTION_MARK.getEnd()));
        return new Symbol(node);
      }

      case 40:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol QUESTION_MARK = _symbols[offset+2];
        // Unnamed optional end, again stored with an empty name.
        final ASTNode node = new OptionalRelationComponent("", u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(QUESTION_MARK.getEnd()),
                    (short) Symbol.getColumn(QUESTION_MARK.getEnd()));
        return new Symbol(node);
      }

      case 41:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol DOT = _symbols[offset+2];
        final Symbol ID = _symbols[offset+3];
        final Symbol STAR = _symbols[offset+4];
        // A many-valued relation end, Type.name followed by STAR, whose span ends at the star.
        final ASTNode node = new ManyRelationComponent((String)ID.value, u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(STAR.getEnd()),
                    (short) Symbol.getColumn(STAR.getEnd()));
        return new Symbol(node);
      }

      case 42:
      {
        final Symbol uSymbol = _symbols[offset+1];
        final SimpleTypeUse u = (SimpleTypeUse) uSymbol.value;
        final Symbol STAR = _symbols[offset+2];
        // Unnamed many-valued end with an empty name.
        final ASTNode node = new ManyRelationComponent("", u);
        node.setStart(Symbol.getLine(uSymbol.getStart()),
                      (short) Symbol.getColumn(uSymbol.getStart()));
        node.setEnd(Symbol.getLine(STAR.getEnd()),
                    (short) Symbol.getColumn(STAR.getEnd()));
        return new Symbol(node);
      }

      case 43:
      {
        final Symbol RIGHT = _symbols[offset+1];
        // Direction nodes carry only their kind and the token span; rule 36 tells them apart with
        // instanceof.
        final ASTNode node = new RightDirection();
        node.setStart(Symbol.getLine(RIGHT.getStart()),
                      (short) Symbol.getColumn(RIGHT.getStart()));
        node.setEnd(Symbol.getLine(RIGHT.getEnd()),
                    (short) Symbol.getColumn(RIGHT.getEnd()));
        return new Symbol(node);
      }

      case 44:
      {
        final Symbol LEFT = _symbols[offset+1];
        // LEFT yields a LeftDirection, which rule 36 replaces by swapping the two ends.
        final ASTNode node = new LeftDirection();
        node.setStart(Symbol.getLine(LEFT.getStart()),
                      (short) Symbol.getColumn(LEFT.getStart()));
        node.setEnd(Symbol.getLine(LEFT.getEnd()),
                    (short) Symbol.getColumn(LEFT.getEnd()));
        return new Symbol(node);
      }

      case 45:
      {
        final Symbol BIDIRECTIONAL = _symbols[offset+1];
        // BIDIRECTIONAL is kept unchanged by rule 36.
        final ASTNode node = new Bidirectional();
        node.setStart(Symbol.getLine(BIDIRECTIONAL.getStart()),
                      (short) Symbol.getColumn(BIDIRECTIONAL.getStart()));
        node.setEnd(Symbol.getLine(BIDIRECTIONAL.getEnd()),
                    (short) Symbol.getColumn(BIDIRECTIONAL.getEnd()));
        return new Symbol(node);
      }

      default:
        // A rule number with no action here means the tables and this switch disagree; the parse
        // stops with an exception naming that number.
        throw new IllegalArgumentException("unknown production #" + rule_num);
    }
  }
}
