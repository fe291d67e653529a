/*
 * Marks a relation as pointing from its left component to its right one. It has no children and
 * reaches its relation through relation(), which Relation answers for all its descendants. Both
 * code-generation passes are delegated to that relation's Left component only.
 * isNavigableRightToLeft is fixed at false and cached until flushAttrCache.
 */
package org.torlenix.relast.ast;

public class RightDirection extends Direction implements Cloneable {
  @Override
  public void generateContextDependentRefCreation(StringBuilder str) {
    // Only the Left component of the enclosing relation produces reference-creation code. The
    // Right component writes nothing in this pass.
    relation().getLeft().generateContextDependentRefCreation(str);
  }

  @Override
  public void generateContextDependentNameResolution(StringBuilder str) {
    // As with reference creation, only the Left component writes the name-resolution code.
    relation().getLeft().generateContextDependentNameResolution(str);
  }

  @Override
  public String prettyPrint() {
    // Relation.prettyPrint places this string between the two components.
    return "->";
  }

  public RightDirection() {
    super();
  }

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
    // Drops the cached isNavigableRightToLeft, so the next call computes it again.
    isNavigableRightToLeft_reset();
  }

  @Override
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  @Override
  public RightDirection clone() throws CloneNotSupportedException {
    RightDirection node = (RightDirection) super.clone();
    return node;
  }

  @Override
  public RightDirection copy() {
    try {
      RightDirection node = (RightDirection) clone();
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
  public RightDirection fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public RightDirection treeCopyNoTransform() {
    RightDirection tree = (RightDirection) copy();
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
  public RightDirection treeCopy() {
    RightDirection tree = (RightDirection) copy();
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
    return super.is$Equal(node);
  }

  protected boolean isNavigableRightToLeft_visited = false;

  private void isNavigableRightToLeft_reset() {
    isNavigableRightToLeft_computed = null;
    isNavigableRightToLeft_visited = false;
  }

  protected ASTState.Cycle isNavigableRightToLeft_computed = null;

  protected boolean isNavigableRightToLeft_value;

  @Override
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "BackendAPI", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/backend/API.jadd:98")
  public boolean isNavigableRightToLeft() {
    state();
    // Reuses the stored value if it was computed outside a cycle or in the current one.
    if (isNavigableRightToLeft_computed == ASTState.NON_CYCLE
        || isNavigableRightToLeft_computed == state().cycle()) {
      return isNavigableRightToLeft_value;
    }
    // The flag is set only during the computation, so a re-entrant call signals a self-dependent
    // attribute.
    if (isNavigableRightToLeft_visited) {
      throw new RuntimeException(
          "Circular definition of attribute Direction.isNavigableRightToLeft().");
    }
    isNavigableRightToLeft_visited = true;
    // The answer is constant. Relation.Define_isNavigable answers the Right component with this
    // value, so generateAPI never emits a right-direction section for a right-pointing relation.
    isNavigableRightToLeft_value = false;
    // Tagging the value with the current cycle keeps a result from circular evaluation from being
    // reused outside that cycle.
    if (state().inCircle()) {
      isNavigableRightToLeft_computed = state().cycle();
    } else {
      isNavigableRightToLeft_computed = ASTState.NON_CYCLE;
    }
    isNavigableRightToLeft_visited = false;
    return isNavigableRightToLeft_value;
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
