package org.torlenix.relast.ast;

import beaver.Symbol;

public class NTATokenComponent extends TokenComponent implements Cloneable {
  public String generateAbstractGrammar() {
    // Builds "/<ID:type>/" using the type use's string form. For ID "name" and a type use printing
    // as "String", this gives "/<name:String>/".
    return "/<" + getID() + ":" + getTypeUse() + ">/";
  }
  public NTATokenComponent() {
    super();

  }
  public void init$Children() {
    // One slot. Index 0 holds the TypeUse child, which here accepts any TypeUse rather than only
    // SimpleTypeUse.
    children = new ASTNode[1];
  }
  @ASTNodeAnnotation.Constructor(
    name = {"ID", "TypeUse"},
    type = {"String", "TypeUse"},
    kind = {"Token", "Child"}
  )
  public NTATokenComponent(String p0, TypeUse p1) {
    setID(p0);
    setChild(p1, 0);
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public NTATokenComponent(Symbol p0, TypeUse p1) {
    // Also records the token's start and end positions; the String constructor leaves them unset.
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
    // Only inConstructor is cached at this level. The inherited caches are cleared by the super
    // call.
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
  public NTATokenComponent clone() throws CloneNotSupportedException {
    NTATokenComponent node = (NTATokenComponent) super.clone();
    return node;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  @SuppressWarnings({"unchecked", "cast"})
  public NTATokenComponent copy() {
    try {
      NTATokenComponent node = (NTATokenComponent) clone();
      // A fresh copy has no parent.
      node.parent = null;
      if (children != null) {
        // Shallow: the array is new, but its entries still point at this node's children.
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
  public NTATokenComponent fullCopy() {
    return treeCopyNoTransform();
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public NTATokenComponent treeCopyNoTransform() {
    NTATokenComponent tree = (NTATokenComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if (child != null) {
          // Copies without triggering transformations, and skips empty slots.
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
  public NTATokenComponent treeCopy() {
    NTATokenComponent tree = (NTATokenComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        // getChild may transform the child before it is copied.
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
    // The ID comparison is by reference (==), so equal strings from different sources are unequal.
    return super.is$Equal(node) && tokenString_ID == ((NTATokenComponent) node).tokenString_ID;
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
    // A null value is allowed and reads back as "". A non-String value throws and leaves the node
    // unchanged.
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
    // Never returns null; a missing ID becomes "".
    return tokenString_ID != null ? tokenString_ID : "";
  }
  /** Replaces the TypeUse child.
   * @param node The new node to replace the TypeUse child.
   * @apilevel high-level
   */
  public void setTypeUse(TypeUse node) {
    setChild(node, 0);
  }
  /** Retrieves the TypeUse child.
   * @return The current node used as the TypeUse child.
   * @apilevel high-level
   */
  @ASTNodeAnnotation.Child(name="TypeUse")
  public TypeUse getTypeUse() {
    return (TypeUse) getChild(0);
  }
  /** Retrieves the TypeUse child.
   * <p><em>This method does not invoke AST transformations.</em></p>
   * @return The current node used as the TypeUse child.
   * @apilevel low-level
   */
  public TypeUse getTypeUseNoTransform() {
    return (TypeUse) getChildNoTransform(0);
  }
  /**
   * @attribute syn
   * @aspect Constructors
   * @declaredat /data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:246
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="Constructors", declaredAt="/data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:246")
  public boolean inConstructor() {
    state();
    // The cached value is reused outside cycles, or within the same cycle it was computed in.
    if (inConstructor_computed == ASTState.NON_CYCLE || inConstructor_computed == state().cycle()) {
      return inConstructor_value;
    }
    // A reentrant call during computation signals a self-dependent definition.
    if (inConstructor_visited) {
      throw new RuntimeException("Circular definition of attribute Component.inConstructor().");
    }
    inConstructor_visited = true;
    // Always false for this node type.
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
