/*
 * Compiles grammars with directed and bidirectional relations and checks the Java that the .jadd
 * gives each end: a getter, a setter for single ends, add and remove for list ends, the updates
 * that keep both sides of a bidirectional pair pointing at each other, and the tree-wide check for
 * mandatory ends left null. List ends are read straight from the token field, named "token", then
 * the list type with each non-identifier character turned into '_', then '_' and the token name:
 * java.util.List<B> with _impl_Many gives tokenjava_util_List_B___impl_Many. A changed list is
 * always passed back to set_impl_<role> rather than only changed in place.
 */
package org.torlenix.relast.compiler;

import static org.torlenix.relast.compiler.CompilerRun.assertLines;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The relation API and the lower-bound check in the aspect RelAstAPI.
 */
class RelationApiTest {
  /**
   * All four ends are owned by A and target B: mandatory, optional, list, and the left-written
   * Left.
   */
  private static final String DIRECTED = "A;\nB;\nrel A.One -> B;\nrel A.Opt? -> B;\nrel A.Many* -> B;\nrel B <- A.Left;\n";

  @TempDir
  Path dir;

  @Test
  void directedEndsGetPlainNamesOnTheLeftTypeOnly() throws IOException {
    String jadd = CompilerRun.compile(dir, DIRECTED)[1];
    // In default naming the getter is the bare role name, and only the setter of a mandatory end
    // rejects null.
    assertLines(jadd,
        "  public B A.One() {",
        "    return get_impl_One();",
        "  }",
        "  public void A.setOne(B o) {",
        "    if (o == null) {",
        "      throw new RuntimeException(\"The mandatory relation One of A cannot be set to null.\");",
        "    }",
        "    set_impl_One(o);",
        "  }");
    // The optional end stores any value, null included.
    assertLines(jadd,
        "  public void A.setOpt(B o) {",
        "    set_impl_Opt(o);",
        "  }");
    // The getter gives an unmodifiable view, or an empty list when the token was never set; add
    // creates the list on first use, and remove writes back only when an element was actually
    // removed.
    assertLines(jadd,
        "  public java.util.List<B> A.Many() {",
        "    java.util.List<B> list = this.tokenjava_util_List_B___impl_Many;",
        "    return list != null ? java.util.Collections.unmodifiableList(list) : java.util.Collections.emptyList();",
        "  }",
        "  public void A.addToMany(B o) {",
        "    java.util.List<B> list = this.tokenjava_util_List_B___impl_Many;",
        "    if (list == null) {",
        "      list = new java.util.ArrayList<>();",
        "    }",
        "    list.add(o);",
        "    this.set_impl_Many(list);",
        "  }",
        "  public void A.removeFromMany(B o) {",
        "    java.util.List<B> list = this.tokenjava_util_List_B___impl_Many;",
        "    if (list != null && list.remove(o)) {",
        "      this.set_impl_Many(list);",
        "    }",
        "  }");
    assertLines(jadd, "  public B A.Left() {");
    // Any member declared on B would contain " B."; directed ends generate nothing on their target
    // type, including the left-written end.
    assertFalse(jadd.contains(" B."), jadd);
    // Without resolver options no placeholder handling appears.
    assertFalse(jadd.contains("Unresolved"), jadd);
  }

  @Test
  void torleNixNamesNameGettersAddAndRemove() throws IOException {
    // --useTorleNixNames adds "get" to getters, adds "List" to a list getter, and drops "To" and
    // "From" from add and remove.
    String jadd = CompilerRun.compile(dir, DIRECTED, "--useTorleNixNames")[1];
    assertLines(jadd, "  public B A.getOne() {");
    assertLines(jadd, "  public B A.getOpt() {");
    assertLines(jadd, "  public java.util.List<B> A.getManyList() {");
    assertLines(jadd, "  public void A.addMany(B o) {");
    assertLines(jadd, "  public void A.removeMany(B o) {");
    // The lower-bound check calls the renamed getter as well.
    assertLines(jadd, "    if (getOne() == null) {");
  }

  @Test
  void bidirectionalSingleEndsUnlinkOldPartnersAndLinkBack() throws IOException {
    // X is a mandatory single end on A and Y an optional single end on B.
    String jadd = CompilerRun.compile(dir, "A;\nB;\nrel A.X <-> B.Y?;\n")[1];
    // Trace of a.setX(b): null is rejected; if a's old partner still points back at a, its Y is
    // cleared; if b was linked to another A that still points at b, that A's X is cleared; then a
    // stores b and b's Y is set to a.
    assertLines(jadd,
        "  public void A.setX(B o) {",
        "    if (o == null) {",
        "      throw new RuntimeException(\"The mandatory relation X of A cannot be set to null.\");",
        "    }",
        "    if (get_impl_X() != null) {",
        "      if (get_impl_X().get_impl_Y() == this) {",
        "        get_impl_X().set_impl_Y(null);",
        "      }",
        "    }",
        "    if (o != null && o.get_impl_Y() != null) {",
        "      if (o.get_impl_Y().get_impl_X() == o) {",
        "        o.get_impl_Y().set_impl_X(null);",
        "      }",
        "    }",
        "    set_impl_X(o);",
        "    if (o != null) {",
        "      o.set_impl_Y(this);",
        "    }",
        "  }");
    // The optional end Y gets the same unlinking but no null check.
    assertLines(jadd,
        "  public void B.setY(A o) {",
        "    if (get_impl_Y() != null) {");
  }

  @Test
  void bidirectionalManyEndsKeepTheOtherSideConsistent() throws IOException {
    // The three pairs are list-to-single, optional-to-list and list-to-list.
    String jadd = CompilerRun.compile(dir, "A;\nB;\nrel A.X* <-> B.Y;\nrel A.P? <-> B.Q*;\nrel A.M* <-> B.N*;\n")[1];
    // Adding to a many end takes the target from its old single partner.
    assertLines(jadd,
        "  public void A.addToX(B o) {",
        "    if (o.get_impl_Y() != null) {",
        "      java.util.List<B> oldList = o.get_impl_Y().tokenjava_util_List_B___impl_X;",
        "      if (oldList != null && oldList.remove(o)) {",
        "        o.get_impl_Y().set_impl_X(oldList);",
        "      }",
        "    }");
    // After the list is stored back, the target's single end is pointed at this node.
    assertLines(jadd,
        "    this.set_impl_X(list);",
        "    o.set_impl_Y(this);",
        "  }",
        "  public void A.removeFromX(B o) {");
    // Removing clears the target's back pointer only if it still points at this node, so a link it
    // has gained since then is kept.
    assertLines(jadd,
        "    if (o.get_impl_Y() == this) {",
        "      o.set_impl_Y(null);",
        "    }",
        "  }");
    // Setting a single end moves this node from the old target's list to the new one's.
    assertLines(jadd,
        "  public void A.setP(B o) {",
        "    if (get_impl_P() != null) {",
        "      java.util.List<A> otherList = get_impl_P().tokenjava_util_List_A___impl_Q;",
        "      if (otherList != null && otherList.remove(this)) {",
        "        get_impl_P().set_impl_Q(otherList);",
        "      }",
        "    }",
        "    set_impl_P(o);",
        "    if (o != null) {",
        "      java.util.List<A> otherList = o.tokenjava_util_List_A___impl_Q;");
    // Many to many adds and removes on both lists.
    assertLines(jadd,
        "    this.set_impl_M(list);",
        "    java.util.List<A> otherList = o.tokenjava_util_List_A___impl_N;",
        "    if (otherList == null) {",
        "      otherList = new java.util.ArrayList<>();",
        "    }",
        "    otherList.add(this);",
        "    o.set_impl_N(otherList);",
        "  }",
        "  public void A.removeFromM(B o) {");
    // In a list-to-list pair, removal also drops this node from the target's list; removeFromM is
    // the last member before the right direction of the pair.
    assertLines(jadd,
        "    java.util.List<A> otherList = o.tokenjava_util_List_A___impl_N;",
        "    if (otherList != null && otherList.remove(this)) {",
        "      o.set_impl_N(otherList);",
        "    }",
        "  }",
        "  // right direction for rel A.M* <-> B.N*");
  }

  @Test
  void lowerBoundCheckCoversOneEndsAlsoOfSupertypes() throws IOException {
    // Need is declared on the abstract S and inherited by A, next to an optional end, a list end
    // and a bidirectional pair of mandatory ends.
    String jadd = CompilerRun.compile(dir,
        "abstract S;\nA : S;\nB;\nrel S.Need -> B;\nrel A.Opt? -> B;\nrel A.Many* -> B;\nrel A.X <-> B.Y;\n")[1];
    // violatedLowerBounds collects (node, role) pairs: the ASTNode version only recurses into the
    // children, and each type with mandatory ends checks its own and then calls super, so A's
    // check runs S's check for Need and then the recursion; optional and list ends are not
    // checked.
    assertLines(jadd,
        "  public java.util.List<Pair<ASTNode, String>> ASTNode.violatedLowerBounds() {",
        "    java.util.List<Pair<ASTNode, String>> list = new java.util.ArrayList<>();",
        "    computeLowerBoundsViolations(list);",
        "    return list;",
        "  }",
        "  public void ASTNode.computeLowerBoundsViolations(java.util.List<Pair<ASTNode, String>> list) {",
        "    for (int i = 0; i < getNumChild(); i++) {",
        "      getChild(i).computeLowerBoundsViolations(list);",
        "    }",
        "  }",
        "  public void S.computeLowerBoundsViolations(java.util.List<Pair<ASTNode, String>> list) {",
        "    if (Need() == null) {",
        "      list.add(new Pair<>(this, \"Need\"));",
        "    }",
        "    super.computeLowerBoundsViolations(list);",
        "  }",
        "  public void A.computeLowerBoundsViolations(java.util.List<Pair<ASTNode, String>> list) {",
        "    if (X() == null) {",
        "      list.add(new Pair<>(this, \"X\"));",
        "    }",
        "    super.computeLowerBoundsViolations(list);",
        "  }",
        "  public void B.computeLowerBoundsViolations(java.util.List<Pair<ASTNode, String>> list) {",
        "    if (Y() == null) {");
    // The .jadd declares the Pair type itself.
    assertLines(jadd, "  public class Pair<T1, T2> {");
  }
}
