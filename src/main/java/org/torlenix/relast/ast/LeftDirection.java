/*
 * Models the left-pointing relation direction as a leaf node with no children. Its two generator
 * methods pass the work to the right end of the node returned by relation(), and it prints itself
 * as "<-" and reports that it cannot be navigated from left to right. Its copy methods follow the
 * same clone-then-copy-children pattern as the other nodes.
 */
package org.torlenix.relast.ast;

/**
 * The "<-" direction, in which only the right end navigates to the left one. The parser stores
 * such a relation with its sides swapped, as a "->" relation.
 */
public class LeftDirection extends Direction implements Cloneable {
  @Override
  public void generateContextDependentRefCreation(StringBuilder str) {
    // In this direction only the right end holds a reference, so only its code is generated.
    relation().getRight().generateContextDependentRefCreation(str);
  }

  @Override
  public void generateContextDependentNameResolution(StringBuilder str) {
    // As with reference creation, only the right end's resolution code is written; the left end
    // adds nothing here.
    relation().getRight().generateContextDependentNameResolution(str);
  }

  @Override
  public String prettyPrint() {
    return "<-";
  }

  public LeftDirection() {
    super();
  }

  /**
   * Leaves children null, so copy and both tree copies skip their array and child steps.
   */
  @Override
  public void init$Children() {}

  @Override
  protected int numChildren() {
    // Fixed at zero, so getNumChild and the iterator in ASTNode see no children.
    return 0;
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
  public LeftDirection clone() throws CloneNotSupportedException {
    LeftDirection node = (LeftDirection) super.clone();
    return node;
  }

  @Override
  public LeftDirection copy() {
    try {
      // The copy's parent is cleared so it dangles. A failed clone falls through the empty catch
      // to the Error thrown below.
      LeftDirection node = (LeftDirection) clone();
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
  public LeftDirection fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public LeftDirection treeCopyNoTransform() {
    LeftDirection tree = (LeftDirection) copy();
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
  public LeftDirection treeCopy() {
    // getChild here just calls getChildNoTransform in ASTNode, so treeCopy and treeCopyNoTransform
    // give the same result.
    LeftDirection tree = (LeftDirection) copy();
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
    // Two directions of this kind are equal only by class, since the node has no tokens or
    // children to compare.
    return super.is$Equal(node);
  }

  @Override
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "BackendAPI", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/backend/API.jadd:97")
  public boolean isNavigableLeftToRight() {
    // A "<-" relation cannot be navigated from left to right.
    return false;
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
