package org.torlenix.relast.ast;

import beaver.Symbol;

public class NTAOptComponent extends SimpleTypeComponent implements Cloneable {
  public String generateAbstractGrammar() {
    // Wraps whatever the inherited grammar text is in "/[" and "]/". For example, an inherited "A"
    // becomes "/[A]/".
    return "/[" + super.generateAbstractGrammar() + "]/";
  }
  /**
   * Emits nothing, so this component never appears in the generated serializer.
   */
  public void serialize(StringBuilder sb, int indent) {
    // noop
  }
  public void writeJsonPointer(StringBuilder sb) {
    // The generated equation names the child's getter, which always has the "get" prefix. With
    // enclosing type A and ID B it reads "eq A.getB().jsonPointerInh()".
    sb.append(ind(1) + "eq " + enclosingTypeDecl().getID() + ".get" + getID() + "().jsonPointerInh() {\n");
    // The child's pointer is the parent's pointer plus "/children/<ID>". resolveJsonPointer relies
    // on this two-segment suffix.
    sb.append(ind(2) + "return this.jsonPointer() + \"/children/" + getID() + "\";\n");
    sb.append(ind(1) + "}\n");
  }
  public void resolveJsonPointer(StringBuilder sb) {
    // One case label per component, at indent 4. The caller must have opened the switch on the
    // path segment.
    sb.append(ind(4) + "case \"" + getID() + "\":\n");
    // Advances the index by 2 to step past the "children" segment and the ID segment written by
    // writeJsonPointer. The generated getter always has the "get" prefix, whatever useTorleNixNames
    // is.
    sb.append(ind(5) + "return get" + getID() + "().resolveJsonPointer(pointer, index + 2);\n");
  }
  /**
   * Emits nothing, so the generated deserializer never reads or sets this component.
   */
  public void deserialize(StringBuilder sb, int indent) {
    // noop
  }
  public NTAOptComponent() {
    super();

  }
  public void init$Children() {
    // Exactly one slot. Index 0 holds the TypeUse child, matching numChildren() and every
    // setChild(..., 0) below.
    children = new ASTNode[1];
  }
  @ASTNodeAnnotation.Constructor(
    name = {"ID", "TypeUse"},
    type = {"String", "SimpleTypeUse"},
    kind = {"Token", "Child"}
  )
  public NTAOptComponent(String p0, SimpleTypeUse p1) {
    setID(p0);
    setChild(p1, 0);
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public NTAOptComponent(Symbol p0, SimpleTypeUse p1) {
    // Unlike the String constructor, this one also records the token's start and end positions
    // through setID(Symbol).
    setID(p0);
    setChild(p1, 0);
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  protected int numChildren() {
    return 1;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public boolean mayHaveRewrite() {
    return false;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public void flushAttrCache() {
    super.flushAttrCache();
    // Both cached attributes are cleared so the next call recomputes them instead of returning a
    // stale value.
    isOpt_reset();
    inConstructor_reset();
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  @SuppressWarnings({"unchecked", "cast"})
  public NTAOptComponent clone() throws CloneNotSupportedException {
    NTAOptComponent node = (NTAOptComponent) super.clone();
    return node;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  @SuppressWarnings({"unchecked", "cast"})
  public NTAOptComponent copy() {
    try {
      NTAOptComponent node = (NTAOptComponent) clone();
      // The copy starts detached, with no parent.
      node.parent = null;
      if (children != null) {
        // Only the array is duplicated; the child nodes themselves are still shared with this
        // node. treeCopy and treeCopyNoTransform replace them with deep copies afterwards.
        node.children = (ASTNode[]) children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
      throw new Error("Error: clone not supported for " +
          getClass().getName());
    }
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
   @Deprecated
  public NTAOptComponent fullCopy() {
    return treeCopyNoTransform();
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public NTAOptComponent treeCopyNoTransform() {
    NTAOptComponent tree = (NTAOptComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if (child != null) {
          // Reads the raw children array, so no child is transformed while copying. Null slots
          // stay null in the copy.
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public NTAOptComponent treeCopy() {
    NTAOptComponent tree = (NTAOptComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        // Unlike treeCopyNoTransform, getChild may trigger transformations before the child is
        // copied.
        ASTNode child = (ASTNode) getChild(i);
        if (child != null) {
          child = child.treeCopy();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  protected boolean is$Equal(ASTNode node) {
    // The IDs are compared by reference (==), not with equals. Equal text held in two distinct
    // String objects counts as different.
    return super.is$Equal(node) && tokenString_ID == ((NTAOptComponent) node).tokenString_ID;
  }
  /** Replaces the lexeme ID.
   * @param value The new value for the lexeme ID.
   * @apilevel high-level
   */
  public void setID(String value) {
    tokenString_ID = value;
  }
  /** Replaces the lexeme ID.
   * @param symbol Symbol containing the new value for the lexeme ID.
   * @throws UnsupportedOperationException if the lexeme is not a String lexeme.
   * @apilevel high-level
   */
  public void setID(Symbol symbol) {
    // A null value is accepted and later reads back as "" through getID. Any value that is not a
    // String throws before the ID or the positions change.
    if (symbol.value != null && !(symbol.value instanceof String))
    throw new UnsupportedOperationException("setID is only valid for String lexemes");
    tokenString_ID = (String)symbol.value;
    IDstart = symbol.getStart();
    IDend = symbol.getEnd();
  }
  /** Retrieves the value for the lexeme ID.
   * @return The value for the lexeme ID.
   * @apilevel high-level
   */
  @ASTNodeAnnotation.Token(name="ID")
  public String getID() {
    // A missing ID reads as the empty string, never null.
    return tokenString_ID != null ? tokenString_ID : "";
  }
  /** Replaces the TypeUse child.
   * @param node The new node to replace the TypeUse child.
   * @apilevel high-level
   */
  public void setTypeUse(SimpleTypeUse node) {
    setChild(node, 0);
  }
  /** Retrieves the TypeUse child.
   * @return The current node used as the TypeUse child.
   * @apilevel high-level
   */
  @ASTNodeAnnotation.Child(name="TypeUse")
  public SimpleTypeUse getTypeUse() {
    return (SimpleTypeUse) getChild(0);
  }
  /** Retrieves the TypeUse child.
   * <p><em>This method does not invoke AST transformations.</em></p>
   * @return The current node used as the TypeUse child.
   * @apilevel low-level
   */
  public SimpleTypeUse getTypeUseNoTransform() {
    return (SimpleTypeUse) getChildNoTransform(0);
  }
  /**
   * @attribute syn
   * @aspect ComponentAnalysis
   * @declaredat /data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:177
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="ComponentAnalysis", declaredAt="/data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:177")
  public boolean isOpt() {
    state();
    // Returns the cached value when it was computed outside any cycle, or during the current
    // cycle. A value cached in an earlier cycle is recomputed.
    if (isOpt_computed == ASTState.NON_CYCLE || isOpt_computed == state().cycle()) {
      return isOpt_value;
    }
    // Re-entering while the value is being computed means the attribute depends on itself, which
    // is reported as an error.
    if (isOpt_visited) {
      throw new RuntimeException("Circular definition of attribute Component.isOpt().");
    }
    isOpt_visited = true;
    // For this node type the value is fixed at true.
    isOpt_value = true;
    if (state().inCircle()) {
      isOpt_computed = state().cycle();
    } else {
      isOpt_computed = ASTState.NON_CYCLE;
    }
    isOpt_visited = false;
    return isOpt_value;
  }
  protected boolean isOpt_visited = false;
  private void isOpt_reset() {
    isOpt_computed = null;
    isOpt_visited = false;
  }
  protected ASTState.Cycle isOpt_computed = null;
  protected boolean isOpt_value;
  /**
   * @attribute syn
   * @aspect Constructors
   * @declaredat /data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:246
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="Constructors", declaredAt="/data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:246")
  public boolean inConstructor() {
    state();
    if (inConstructor_computed == ASTState.NON_CYCLE || inConstructor_computed == state().cycle()) {
      return inConstructor_value;
    }
    if (inConstructor_visited) {
      throw new RuntimeException("Circular definition of attribute Component.inConstructor().");
    }
    inConstructor_visited = true;
    // For this node type the value is fixed at false, with the same caching rules as isOpt.
    inConstructor_value = false;
    if (state().inCircle()) {
      inConstructor_computed = state().cycle();
    } else {
      inConstructor_computed = ASTState.NON_CYCLE;
    }
    inConstructor_visited = false;
    return inConstructor_value;
  }
  protected boolean inConstructor_visited = false;
  private void inConstructor_reset() {
    inConstructor_computed = null;
    inConstructor_visited = false;
  }
  protected ASTState.Cycle inConstructor_computed = null;
  protected boolean inConstructor_value;
  /** @apilevel internal 
   */
  public ASTNode rewriteTo() {
    return super.rewriteTo();
  }
  /** @apilevel internal 
   */
  public boolean canRewrite() {
    return false;
  }
}
