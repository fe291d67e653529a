/*
 * Represents one relation declaration as a tree node with three children: the left component, a
 * direction and the right component. It also holds the name of the file the relation came from.
 * The code emitters write a header comment built from prettyPrint, then hand the work to the
 * direction or to each navigable component. Descendants ask this node for their navigability,
 * their opposite, the enclosing relation and the file container, and it answers from its own
 * children. containedFile is cached until flushAttrCache clears it.
 */
package org.torlenix.relast.ast;

public class Relation extends ContainedInFile implements Cloneable {
  /**
   * Writes a comment line naming the relation and lets the direction node decide which component
   * emits the reference-creation code. It ends with a blank line.
   */
  public void generateContextDependentRefCreation(StringBuilder str) {
    str.append(ind(1) + "// " + prettyPrint() + "\n");
    getDirection().generateContextDependentRefCreation(str);
    str.append("\n");
  }

  /**
   * Uses the same layout as the ref-creation pass, but the direction writes name-resolution code
   * instead.
   */
  public void generateContextDependentNameResolution(StringBuilder str) {
    str.append(ind(1) + "// " + prettyPrint() + "\n");
    getDirection().generateContextDependentNameResolution(str);
    str.append("\n");
  }

  /**
   * A side gets API code only if its component reports isNavigable, which Define_isNavigable below
   * derives from the direction. A side that is not navigable gets no section header either.
   */
  public void generateAPI(StringBuilder str) {
    str.append(ind(1) + "// api for " + prettyPrint() + "\n");
    if (getLeft().isNavigable()) {
      str.append(ind(1) + "// left direction for " + prettyPrint() + "\n");
      getLeft().generateAPI(str);
    }
    if (getRight().isNavigable()) {
      str.append(ind(1) + "// right direction for " + prettyPrint() + "\n");
      getRight().generateAPI(str);
    }
    str.append("\n");
  }

  /**
   * Joins the parts with single spaces after the keyword. For example, a left part L, the
   * direction -> and a right part R give "rel L -> R".
   */
  public String prettyPrint() {
    return "rel "
        + getLeft().prettyPrint()
        + " "
        + getDirection().prettyPrint()
        + " "
        + getRight().prettyPrint();
  }

  public Relation() {
    super();
  }

  @Override
  public void init$Children() {
    // The slots are fixed: 0 is Left, 1 is Direction and 2 is Right. Every getter and setter below
    // relies on these indices.
    children = new ASTNode[3];
  }

  @ASTNodeAnnotation.Constructor(
      name = {"FileName", "Left", "Direction", "Right"},
      type = {"String", "RelationComponent", "Direction", "RelationComponent"},
      kind = {"Token", "Child", "Child", "Child"})
  public Relation(String p0, RelationComponent p1, Direction p2, RelationComponent p3) {
    setFileName(p0);
    setChild(p1, 0);
    setChild(p2, 1);
    setChild(p3, 2);
  }

  public Relation(beaver.Symbol p0, RelationComponent p1, Direction p2, RelationComponent p3) {
    setFileName(p0);
    setChild(p1, 0);
    setChild(p2, 1);
    setChild(p3, 2);
  }

  @Override
  protected int numChildren() {
    return 3;
  }

  @Override
  public boolean mayHaveRewrite() {
    return false;
  }

  @Override
  public void flushAttrCache() {
    super.flushAttrCache();
    containedFile_reset();
  }

  @Override
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  @Override
  public Relation clone() throws CloneNotSupportedException {
    Relation node = (Relation) super.clone();
    return node;
  }

  @Override
  public Relation copy() {
    try {
      Relation node = (Relation) clone();
      // The copy is detached from the parent and gets its own children array, so setting a child
      // on it leaves the original's slots untouched. The child nodes themselves are still shared
      // until a tree copy replaces them.
      node.parent = null;
      if (children != null) {
        node.children = (ASTNode[]) children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
    }
    // Reached only when clone throws CloneNotSupportedException, which the empty catch above
    // swallows.
    throw new Error("Error: clone not supported for " + getClass().getName());
  }

  @Override
  @Deprecated
  public Relation fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public Relation treeCopyNoTransform() {
    Relation tree = (Relation) copy();
    if (children != null) {
      // Reads the raw children array, so each child is copied without going through getChild,
      // unlike treeCopy.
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
  public Relation treeCopy() {
    Relation tree = (Relation) copy();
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
    return super.is$Equal(node) && (tokenString_FileName == ((Relation) node).tokenString_FileName);
  }

  @Override
  public void setFileName(String value) {
    tokenString_FileName = value;
  }

  @Override
  public void setFileName(beaver.Symbol symbol) {
    // A null value passes and leaves the name null, which getFileName reports as an empty string.
    // Any non-String value is rejected.
    if (symbol.value != null && !(symbol.value instanceof String)) {
      throw new UnsupportedOperationException("setFileName is only valid for String lexemes");
    }
    tokenString_FileName = (String) symbol.value;
    FileNamestart = symbol.getStart();
    FileNameend = symbol.getEnd();
  }

  @Override
  @ASTNodeAnnotation.Token(
      name = "FileName")
  public String getFileName() {
    return tokenString_FileName != null ? tokenString_FileName : "";
  }

  public void setLeft(RelationComponent node) {
    setChild(node, 0);
  }

  @ASTNodeAnnotation.Child(
      name = "Left")
  public RelationComponent getLeft() {
    return (RelationComponent) getChild(0);
  }

  public RelationComponent getLeftNoTransform() {
    return (RelationComponent) getChildNoTransform(0);
  }

  public void setDirection(Direction node) {
    setChild(node, 1);
  }

  @ASTNodeAnnotation.Child(
      name = "Direction")
  public Direction getDirection() {
    return (Direction) getChild(1);
  }

  public Direction getDirectionNoTransform() {
    return (Direction) getChildNoTransform(1);
  }

  public void setRight(RelationComponent node) {
    setChild(node, 2);
  }

  @ASTNodeAnnotation.Child(
      name = "Right")
  public RelationComponent getRight() {
    return (RelationComponent) getChild(2);
  }

  public RelationComponent getRightNoTransform() {
    return (RelationComponent) getChildNoTransform(2);
  }

  protected boolean containedFile_visited = false;

  /**
   * Clears the cached name, its cycle marker and the in-progress flag, so the next containedFile
   * call recomputes the value.
   */
  private void containedFile_reset() {
    containedFile_computed = null;
    containedFile_value = null;
    containedFile_visited = false;
  }

  protected ASTState.Cycle containedFile_computed = null;

  protected String containedFile_value;

  @Override
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "HelpAttributes", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Errors.jrag:74")
  public String containedFile() {
    state();
    // Reuses the cached value when it was computed outside a cycle or in the current cycle of the
    // evaluation state.
    if (containedFile_computed == ASTState.NON_CYCLE || containedFile_computed == state().cycle()) {
      return containedFile_value;
    }
    // The flag is set only while the value is being computed, so a re-entrant call means the
    // attribute depends on itself.
    if (containedFile_visited) {
      throw new RuntimeException(
          "Circular definition of attribute ASTNode.containedFile().");
    }
    containedFile_visited = true;
    containedFile_value = getFileName();
    // A value computed inside a circular evaluation is tagged with that cycle, so later cycles
    // recompute it. Any other value is kept.
    if (state().inCircle()) {
      containedFile_computed = state().cycle();
    } else {
      containedFile_computed = ASTState.NON_CYCLE;
    }
    containedFile_visited = false;
    return containedFile_value;
  }

  @Override
  public Relation Define_relation(ASTNode _callerNode, ASTNode _childNode) {
    this.getIndexOfChild(_callerNode);
    return this;
  }

  @Override
  protected boolean canDefine_relation(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public boolean Define_isNavigable(ASTNode _callerNode, ASTNode _childNode) {
    // The Right component is navigable when the direction allows right-to-left, and the Left
    // component when it allows left-to-right. Any other caller, such as the Direction node, asks
    // the parent.
    if (getRightNoTransform() != null && _callerNode == (getRight())) {
      return getDirection().isNavigableRightToLeft();
    } else if (getLeftNoTransform() != null && _callerNode == (getLeft())) {
      return getDirection().isNavigableLeftToRight();
    } else {
      return getParent().Define_isNavigable(this, _callerNode);
    }
  }

  @Override
  protected boolean canDefine_isNavigable(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public boolean Define_isTargetOfDirectedRelation(ASTNode _callerNode, ASTNode _childNode) {
    // Only the Right component of a relation whose direction is a RightDirection counts as a
    // target. The question for the Left component goes to the parent.
    if (getRightNoTransform() != null && _callerNode == (getRight())) {
      return getDirection() instanceof RightDirection;
    } else {
      return getParent().Define_isTargetOfDirectedRelation(this, _callerNode);
    }
  }

  @Override
  protected boolean canDefine_isTargetOfDirectedRelation(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public RelationComponent Define_opposite(ASTNode _callerNode, ASTNode _childNode) {
    // Each component's opposite is the other component of this relation. Any other caller is
    // passed up.
    if (getRightNoTransform() != null && _callerNode == (getRight())) {
      return getLeft();
    } else if (getLeftNoTransform() != null && _callerNode == (getLeft())) {
      return getRight();
    } else {
      return getParent().Define_opposite(this, _callerNode);
    }
  }

  @Override
  protected boolean canDefine_opposite(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public ContainedInFile Define_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    // Any descendant asking for its file container gets this relation, whichever child slot it
    // sits in.
    this.getIndexOfChild(_callerNode);
    return this;
  }

  @Override
  protected boolean canDefine_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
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
