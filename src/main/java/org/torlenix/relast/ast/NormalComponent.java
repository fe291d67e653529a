package org.torlenix.relast.ast;

import beaver.Symbol;

public class NormalComponent extends SimpleTypeComponent implements Cloneable {
  public void serialize(StringBuilder sb, int indent) {
    // Emits a call that serializes the child under its own ID. For ID "Body" the line reads
    // getBody().serialize(g, "Body");.
    sb.append(ind(indent) + "get" + getID() + "().serialize(g, \"" + getID() + "\");\n");
  }
  public void deserialize(StringBuilder sb, int indent) {
    // Uses the static deserialize of the declared child type, fed with the JSON entry named after
    // the ID. The caller must already have opened the branch that this line sits in.
    sb.append(ind(indent) + "element.set" + getID() + "(" + getTypeUse().decl().getID() + ".deserialize(children.get(\"" + getID() + "\")));\n");

    // Closes that branch at one level less indent and opens an else. The caller must close it, and
    // indent must be at least 1.
    sb.append(ind(indent - 1) + "} else {\n");
    // Reaching the else means the mandatory child is absent, so deserialization fails instead of
    // leaving the child unset.
    sb.append(ind(indent) + "throw new DeserializationException(\"deserializer of missing mandatory child " + getID() + "\");\n");
  }
  public void writeJsonPointer(StringBuilder sb) {
    // Same shape as other components' equations: the child's getter always has the "get" prefix,
    // and the pointer suffix is "/children/<ID>".
    sb.append(ind(1) + "eq " + enclosingTypeDecl().getID() + ".get" + getID() + "().jsonPointerInh() {\n");
    sb.append(ind(2) + "return this.jsonPointer() + \"/children/" + getID() + "\";\n");
    sb.append(ind(1) + "}\n");
  }
  public void resolveJsonPointer(StringBuilder sb) {
    sb.append(ind(4) + "case \"" + getID() + "\":\n");
    // The index moves 2 forward to skip the "children" and ID segments.
    sb.append(ind(5) + "return get" + getID() + "().resolveJsonPointer(pointer, index + 2);\n");
  }
  public NormalComponent() {
    super();

  }
  public void init$Children() {
    // One slot. Index 0 holds the SimpleTypeUse child.
    children = new ASTNode[1];
  }
  @ASTNodeAnnotation.Constructor(
    name = {"ID", "TypeUse"},
    type = {"String", "SimpleTypeUse"},
    kind = {"Token", "Child"}
  )
  public NormalComponent(String p0, SimpleTypeUse p1) {
    setID(p0);
    setChild(p1, 0);
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public NormalComponent(Symbol p0, SimpleTypeUse p1) {
    // Records the token positions as well as the ID.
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
    // No attributes are cached at this level, so only inherited caches are cleared.
    super.flushAttrCache();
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
  public NormalComponent clone() throws CloneNotSupportedException {
    NormalComponent node = (NormalComponent) super.clone();
    return node;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  @SuppressWarnings({"unchecked", "cast"})
  public NormalComponent copy() {
    try {
      NormalComponent node = (NormalComponent) clone();
      // The copy is detached from any parent.
      node.parent = null;
      if (children != null) {
        // Only the array is duplicated; the children are shared until a tree copy replaces them.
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
  public NormalComponent fullCopy() {
    return treeCopyNoTransform();
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public NormalComponent treeCopyNoTransform() {
    NormalComponent tree = (NormalComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if (child != null) {
          // Deep copy without transformations; null slots are skipped.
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
  public NormalComponent treeCopy() {
    NormalComponent tree = (NormalComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        // getChild may transform the child before copying.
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
    // The IDs are compared by reference, not with equals.
    return super.is$Equal(node) && tokenString_ID == ((NormalComponent) node).tokenString_ID;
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
    // Null is accepted and later read as "". Non-String values throw.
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
    // A null ID is returned as "".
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
