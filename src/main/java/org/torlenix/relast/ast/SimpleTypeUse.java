/*
 * A leaf type reference made of a single ID token, with no children. toString and getID both
 * return the ID, with null shown as an empty string. isEqual tests whether another type use is
 * also a SimpleTypeUse with the same ID. It caches the answer per argument in maps that
 * flushAttrCache discards, and it rejects a recursive evaluation for the same argument.
 */
package org.torlenix.relast.ast;

public class SimpleTypeUse extends TypeUse implements Cloneable {
  @Override
  public String toString() {
    // Printing a type use gives just its name, for example Foo.
    return getID();
  }

  public SimpleTypeUse() {
    super();
  }

  @Override
  public void init$Children() {}

  @ASTNodeAnnotation.Constructor(
      name = {"ID"},
      type = {"String"},
      kind = {"Token"})
  public SimpleTypeUse(String p0) {
    setID(p0);
  }

  public SimpleTypeUse(beaver.Symbol p0) {
    setID(p0);
  }

  @Override
  protected int numChildren() {
    return 0;
  }

  @Override
  public boolean mayHaveRewrite() {
    return false;
  }

  @Override
  public void flushAttrCache() {
    super.flushAttrCache();
    // Drops all cached isEqual results, so later calls compute them again.
    isEqual_TypeUse_reset();
  }

  @Override
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  @Override
  public SimpleTypeUse clone() throws CloneNotSupportedException {
    SimpleTypeUse node = (SimpleTypeUse) super.clone();
    return node;
  }

  @Override
  public SimpleTypeUse copy() {
    try {
      SimpleTypeUse node = (SimpleTypeUse) clone();
      node.parent = null;
      if (children != null) {
        node.children = (ASTNode[]) children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
    }
    throw new Error("Error: clone not supported for " + getClass().getName());
  }

  @Override
  @Deprecated
  public SimpleTypeUse fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public SimpleTypeUse treeCopyNoTransform() {
    SimpleTypeUse tree = (SimpleTypeUse) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if (child != null) {
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }

  @Override
  public SimpleTypeUse treeCopy() {
    SimpleTypeUse tree = (SimpleTypeUse) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) getChild(i);
        if (child != null) {
          child = child.treeCopy();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }

  @Override
  protected boolean is$Equal(ASTNode node) {
    return super.is$Equal(node) && (tokenString_ID == ((SimpleTypeUse) node).tokenString_ID);
  }

  @Override
  public void setID(String value) {
    tokenString_ID = value;
  }

  @Override
  public void setID(beaver.Symbol symbol) {
    // A null value is allowed and read back as an empty string. Any other non-String value is
    // rejected.
    if (symbol.value != null && !(symbol.value instanceof String)) {
      throw new UnsupportedOperationException("setID is only valid for String lexemes");
    }
    tokenString_ID = (String) symbol.value;
    IDstart = symbol.getStart();
    IDend = symbol.getEnd();
  }

  @Override
  @ASTNodeAnnotation.Token(
      name = "ID")
  public String getID() {
    return tokenString_ID != null ? tokenString_ID : "";
  }

  // Declared in Analysis.jrag at /data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:113
  protected java.util.Set isEqual_TypeUse_visited;

  private void isEqual_TypeUse_reset() {
    isEqual_TypeUse_computed = null;

    // Setting the maps and the set to null, rather than clearing them, makes isEqual create them
    // afresh on its next call.
    isEqual_TypeUse_values = null;
    isEqual_TypeUse_visited = null;
  }

  protected java.util.Map isEqual_TypeUse_values;
  protected java.util.Map isEqual_TypeUse_computed;

  @Override
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "ComponentAnalysis", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:113")
  public boolean isEqual(TypeUse u) {
    Object _parameters = u;
    // The cache structures are created lazily on first use, each with room for a few arguments.
    if (isEqual_TypeUse_visited == null) {
      isEqual_TypeUse_visited = new java.util.HashSet(4);
    }
    if (isEqual_TypeUse_values == null) {
      isEqual_TypeUse_values = new java.util.HashMap(4);
    }
    if (isEqual_TypeUse_computed == null) {
      isEqual_TypeUse_computed = new java.util.HashMap(4);
    }
    state();
    // A result is reused only if both a value and a cycle marker are stored for this argument, and
    // the marker is NON_CYCLE or the current cycle.
    if (isEqual_TypeUse_values.containsKey(_parameters)
        && isEqual_TypeUse_computed.containsKey(_parameters)
        && (isEqual_TypeUse_computed.get(_parameters) == ASTState.NON_CYCLE
            || isEqual_TypeUse_computed.get(_parameters) == state().cycle())) {
      return (Boolean) isEqual_TypeUse_values.get(_parameters);
    }
    // An argument stays in the visited set only while its result is being computed, so a hit means
    // a recursive call with the same argument.
    if (isEqual_TypeUse_visited.contains(_parameters)) {
      throw new RuntimeException(
          "Circular definition of attribute TypeUse.isEqual(TypeUse).");
    }
    isEqual_TypeUse_visited.add(_parameters);
    // The answer needs both the same node class and an equal name. A SimpleTypeUse Foo compared
    // with another SimpleTypeUse Foo gives true. Compared with any other TypeUse kind, even one
    // named Foo, or with a null argument, it gives false.
    boolean isEqual_TypeUse_value = u instanceof SimpleTypeUse
        && getID().equals(((SimpleTypeUse) u).getID());
    // Both branches store the value, and only the cycle tag differs, so a result computed inside a
    // cycle is recomputed in a later cycle.
    if (state().inCircle()) {
      isEqual_TypeUse_values.put(_parameters, isEqual_TypeUse_value);
      isEqual_TypeUse_computed.put(_parameters, state().cycle());
    } else {
      isEqual_TypeUse_values.put(_parameters, isEqual_TypeUse_value);
      isEqual_TypeUse_computed.put(_parameters, ASTState.NON_CYCLE);
    }
    // Removing the argument here lets later calls with the same argument take the cached path
    // instead of raising the circularity error.
    isEqual_TypeUse_visited.remove(_parameters);
    return isEqual_TypeUse_value;
  }

  @Override
  public ASTNode rewriteTo() {
    return super.rewriteTo();
  }

  @Override
  public boolean canRewrite() {
    return false;
  }
}
