/*
 * Compiles one grammar with a directed end, an optional-to-many bidirectional pair and a
 * left-written directed end under --resolverHelper, --serializer, both, and neither, and matches
 * blocks of the generated .ast and .jadd. With --resolverHelper each target type gets a
 * placeholder subtype Unresolved_X that carries a token string, and getters swap a placeholder for
 * the result of resolve<Role>ByToken, an uncached attribute whose default looks the token up as a
 * unique id. With --serializer alone the resolve methods do that id lookup directly, and with
 * neither option no resolution code appears.
 */
package org.torlenix.relast.compiler;

import static org.torlenix.relast.compiler.CompilerRun.assertLines;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The aspect RefResolverStubs, the placeholder types and the getters that resolve them.
 */
class ReferenceResolutionTest {
  /**
   * A.One is a mandatory directed end, A.Opt? pairs with the list end B.Many*, and "rel B <-
   * A.Left" declares a directed end owned by A, written from the target side.
   */
  private static final String GRAMMAR = "A;\nB;\nrel A.One -> B;\nrel A.Opt? <-> B.Many*;\nrel B <- A.Left;\n";

  @TempDir
  Path dir;

  @Test
  void resolverHelperGeneratesAttributesToRefine() throws IOException {
    String[] out = CompilerRun.compile(dir, GRAMMAR, "--resolverHelper");
    // The regex cuts each " ::= <_impl_...>" token list, leaving only the declared types and the
    // placeholders, which follow them: B's first, then A's, each holding Unresolved_Token.
    assertEquals("A;\nB;\nUnresolved_B : B ::= <Unresolved_Token:String>;\nUnresolved_A : A ::= <Unresolved_Token:String>;\n",
        out[0].replaceAll(" ::= <_impl_[^;]*", ""));
    // TorleNix's grammar reader takes no '$' in a name.
    String ast = CompilerRun.compile(dir, GRAMMAR, "--resolverHelper", "--serializer")[0];
    // Only the .ast is checked, since that is what the grammar reader takes back; the .jadd does
    // use unique$Id.
    assertFalse(ast.contains("$"), ast);
    String jadd = out[1];
    // Each end gets an uncached, refinable attribute whose default calls the global lookup for its
    // target type.
    assertLines(jadd,
        "  // rel A.One -> B",
        "  // context-dependent name resolution",
        "  uncache A.resolveOneByToken(String id);",
        "  syn B A.resolveOneByToken(String id) {",
        "    // default to context-independent name resolution",
        "    return globallyResolveBByToken(id);",
        "  }");
    // A list end's resolver also takes the element's position in the list, besides the id.
    assertLines(jadd,
        "  // rel A.Opt? <-> B.Many*",
        "  // context-dependent name resolution",
        "  uncache A.resolveOptByToken(String id);",
        "  syn B A.resolveOptByToken(String id) {",
        "    // default to context-independent name resolution",
        "    return globallyResolveBByToken(id);",
        "  }",
        "  // context-dependent name resolution",
        "  uncache B.resolveManyByToken(String id, int position);");
    // The left-written relation still puts its resolver on A, the type that owns the Left end.
    assertLines(jadd, "  uncache A.resolveLeftByToken(String id);");
    // createRefTo<Role> goes the other way, from a target to its token string, and by default
    // gives the target's unique$Id.
    assertLines(jadd,
        "  // rel A.Opt? <-> B.Many*",
        "  // context-dependent reference creation",
        "  uncache A.createRefToOpt(B target);",
        "  syn String A.createRefToOpt(B target) {",
        "    // default to context-independent reference creation",
        "    return target.unique$Id();",
        "  }",
        "  // context-dependent reference creation",
        "  uncache B.createRefToMany(A target);");
    // Each target type gets one global lookup that casts the node found by id, and one static
    // factory that wraps an id in a placeholder.
    assertLines(jadd,
        "  syn B ASTNode.globallyResolveBByToken(String id) {",
        "    return (B) globallyResolveASTNodeByUID(id);",
        "  }",
        "  public static B B.createRefDirection(String id) {",
        "    Unresolved_B unresolvedNode = new Unresolved_B();",
        "    unresolvedNode.setUnresolved_Token(id);",
        "    return unresolvedNode;",
        "  }");
    // Splitting with limit -1 keeps trailing pieces, so the piece count minus one is the number of
    // occurrences: B is the target of three ends yet gets a single factory.
    assertEquals(1, jadd.split("B B.createRefDirection", -1).length - 1);
    // A single-end getter resolves lazily: while the stored value is a placeholder it resolves the
    // token and stores the result, so later calls return it directly.
    assertLines(jadd,
        "  public B A.One() {",
        "    if (get_impl_One() instanceof Unresolved_B) {",
        "      set_impl_One(resolveOneByToken(((Unresolved_B) get_impl_One()).getUnresolved_Token()));",
        "    }");
    // For a list end each element is tested and replaced in place, with its index i passed as the
    // position.
    assertLines(jadd,
        "        if (list.get(i) instanceof Unresolved_A) {",
        "          list.set(i, resolveManyByToken(((Unresolved_A) list.get(i)).getUnresolved_Token(), i));");
    // The id lookup walks the tree from the root depth-first with an explicit stack instead of
    // recursion, comparing each node's unique$Id field.
    assertLines(jadd,
        "    java.util.Deque<ASTNode> nodes = new java.util.ArrayDeque<>();",
        "    nodes.push(root);",
        "    while (!nodes.isEmpty()) {",
        "      ASTNode node = nodes.pop();",
        "      if (uid.equals(node.unique$Id)) {",
        "        return node;",
        "      }");
    // --resolverHelper alone does not add the Serializer aspect.
    assertFalse(jadd.contains("aspect Serializer"), jadd);
  }

  @Test
  void serializerAloneResolvesByUniqueId() throws IOException {
    String jadd = CompilerRun.compile(dir, GRAMMAR, "--serializer")[1];
    // Without --resolverHelper the resolve methods are plain methods, not refinable attributes,
    // and cast the id lookup directly.
    assertLines(jadd,
        "  // rel A.One -> B",
        "  B A.resolveOneByToken(String id) {",
        "    return (B) globallyResolveASTNodeByUID(id);",
        "  }");
    assertLines(jadd,
        "  A B.resolveManyByToken(String id, int position) {",
        "    return (A) globallyResolveASTNodeByUID(id);",
        "  }");
    // No per-type global lookup is generated in this mode.
    assertFalse(jadd.contains("globallyResolveBByToken"), jadd);
  }

  @Test
  void withoutEitherOptionNothingIsResolved() throws IOException {
    String[] out = CompilerRun.compile(dir, GRAMMAR);
    // With neither option there are no placeholder types, no resolver aspect and no unique ids.
    assertFalse(out[0].contains("Unresolved"), out[0]);
    assertFalse(out[1].contains("Unresolved") || out[1].contains("RefResolverStubs") || out[1].contains("unique$Id"), out[1]);
  }
}
