/*
 * Represents a use of a generic type as an ID token plus a list of argument type uses in child
 * slot 0. toString renders the text form by recursing through each argument, and isEqual compares
 * by ID, then argument count, then argument by argument. The remaining methods build and copy the
 * node: copy is shallow, while treeCopy and treeCopyNoTransform copy the argument list deeply.
 */
package org.torlenix.relast.ast;

/**
 * A use of a generic type, such as "java.util.List<A>": the ID token and the list of type
 * arguments in slot 0.
 */
public class ParameterizedTypeUse extends TypeUse implements Cloneable {
  @Override
  public String toString() {
    // The arguments are joined with ", ", so List<A, B> prints as written.
    java.util.List<String> arguments = new java.util.ArrayList<>();
    // Each argument renders through its own toString, so nesting recurses: K and V under "Map"
    // give "Map<K, V>", and that under "List" gives "List<Map<K, V>>". With no arguments the
    // result is "List<>".
    for (TypeUse argument : getTypeUseList()) {
      arguments.add(argument.toString());
    }
    return getID() + "<" + String.join(", ", arguments) + ">";
  }

  public ParameterizedTypeUse() {
    super();
  }

  @Override
  public void init$Children() {
    children = new ASTNode[1];
    // A new node gets an empty argument list in slot 0, so getTypeUseList returns a list rather
    // than null before any argument is added.
    setChild(new List(), 0);
  }

  @ASTNodeAnnotation.Constructor(
      name = {"ID", "TypeUse"},
      type = {"String", "List<TypeUse>"},
      kind = {"Token", "List"})
  public ParameterizedTypeUse(String p0, List<TypeUse> p1) {
    setID(p0);
    setChild(p1, 0);
  }

  @Override
  protected int numChildren() {
    return 1;
  }

  @Override
  public boolean mayHaveRewrite() {
    return false;
  }

  @Override
  public void flushAttrCache() {
    super.flushAttrCache();
  }

  @Override
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  @Override
  public ParameterizedTypeUse clone() throws CloneNotSupportedException {
    ParameterizedTypeUse node = (ParameterizedTypeUse) super.clone();
    return node;
  }

  @Override
  public ParameterizedTypeUse copy() {
    try {
      ParameterizedTypeUse node = (ParameterizedTypeUse) clone();
      node.parent = null;
      if (children != null) {
        // Only the child array is duplicated; its entries still point at this node's children,
        // which is why the tree copies below replace each slot.
        node.children = (ASTNode[]) children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
    }
    throw new Error("Error: clone not supported for " + getClass().getName());
  }

  @Override
  @Deprecated
  public ParameterizedTypeUse fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public ParameterizedTypeUse treeCopyNoTransform() {
    ParameterizedTypeUse tree = (ParameterizedTypeUse) copy();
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
  public ParameterizedTypeUse treeCopy() {
    ParameterizedTypeUse tree = (ParameterizedTypeUse) copy();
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
    // Adds a reference (==) check of the ID token to the base check.
    return super.is$Equal(node) && (tokenString_ID == ((ParameterizedTypeUse) node).tokenString_ID);
  }

  @ASTNodeAnnotation.ListChild(
      name = "TypeUse")
  public List<TypeUse> getTypeUseList() {
    return (List<TypeUse>) getChild(0);
  }

  @Override
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "ComponentAnalysis", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:113")
  public boolean isEqual(TypeUse u) {
    // Equal for another ParameterizedTypeUse with an equal ID and pairwise equal arguments.
    if (!(u instanceof ParameterizedTypeUse) || !getID().equals(u.getID())) {
      return false;
    }
    List<TypeUse> other = ((ParameterizedTypeUse) u).getTypeUseList();
    // Checking the counts first keeps the index loop below in range for both lists and rejects
    // List<A> against List<A, B> at once.
    if (other.getNumChild() != getTypeUseList().getNumChild()) {
      return false;
    }
    for (int i = 0; i < other.getNumChild(); i++) {
      // Each argument pair is compared by its own isEqual, so List<A> against List<B> fails at
      // index 0 and nested arguments are checked recursively.
      if (!getTypeUseList().getChild(i).isEqual(other.getChild(i))) {
        return false;
      }
    }
    return true;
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
