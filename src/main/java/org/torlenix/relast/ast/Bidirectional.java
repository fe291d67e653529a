/*
 * Implements the "<->" direction. Its generator methods get the enclosing Relation through the
 * inherited relation attribute and emit code for both ends of it. It keeps Direction's defaults,
 * so both isNavigableLeftToRight and isNavigableRightToLeft are true. It is a leaf: numChildren is
 * 0 and init$Children leaves the children array null. So copy and the treeCopy methods only clone
 * the node itself and clear its parent.
 */
package org.torlenix.relast.ast;

/**
 * The "<->" direction, in which each end navigates to the other.
 */
public class Bidirectional extends Direction implements Cloneable {
  @Override
  public void generateContextDependentRefCreation(StringBuilder str) {
    // Both ends hold references, so code is generated for both, the left one first.
    relation().getLeft().generateContextDependentRefCreation(str);
    relation().getRight().generateContextDependentRefCreation(str);
  }

  @Override
  public void generateContextDependentNameResolution(StringBuilder str) {
    // Same order as the reference creation: left end first, then right end.
    relation().getLeft().generateContextDependentNameResolution(str);
    relation().getRight().generateContextDependentNameResolution(str);
  }

  @Override
  public String prettyPrint() {
    return "<->";
  }

  public Bidirectional() {
    super();
  }

  /**
   * This node has no children, so the array stays null and the copy loops below do nothing.
   */
  @Override
  public void init$Children() {}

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
  }

  @Override
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  @Override
  public Bidirectional clone() throws CloneNotSupportedException {
    Bidirectional node = (Bidirectional) super.clone();
    return node;
  }

  @Override
  public Bidirectional copy() {
    try {
      // The cast holds because Object.clone keeps the runtime class. A CloneNotSupportedException
      // is swallowed here and ends in the Error below.
      Bidirectional node = (Bidirectional) clone();
      node.parent = null;
      if (children != null) {
        node.children = (ASTNode[]) children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
    }
    // Reached only when clone failed, because the try block returns otherwise.
    throw new Error("Error: clone not supported for " + getClass().getName());
  }

  @Override
  @Deprecated
  public Bidirectional fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public Bidirectional treeCopyNoTransform() {
    Bidirectional tree = (Bidirectional) copy();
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
  public Bidirectional treeCopy() {
    // Unlike treeCopyNoTransform, this version reads children through getChild. Here the children
    // array is null, so the loop never runs.
    Bidirectional tree = (Bidirectional) copy();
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
    // There are no tokens to compare, so equality is only ASTNode's same-class check.
    return super.is$Equal(node);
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
