package org.torlenix.relast.ast;

import beaver.Symbol;

/**
 * An optional child "[X]". It is serialized as a field only when the child is there.
 */
public class OptComponent extends SimpleTypeComponent implements Cloneable {
  public String generateAbstractGrammar() {
    return "[" + super.generateAbstractGrammar() + "]";
  }
  public void serialize(StringBuilder sb, int indent) {
    sb.append(ind(indent) + "if (has" + getID() + "()) {\n");
    sb.append(ind(indent + 1) + "get" + getID() + "().serialize(g, \"" + getID() + "\");\n");
    sb.append(ind(indent) + "}\n");
  }
  public void deserialize(StringBuilder sb, int indent) {
    // An absent child is no error: the caller only reaches this line when the field is there.
    sb.append(ind(indent) + "element.set" + getID() + "(" + getTypeUse().decl().getID() + ".deserialize(children.get(\"" + getID() + "\")));\n");
  }
  public void writeJsonPointer(StringBuilder sb) {
    sb.append(ind(1) + "eq " + enclosingTypeDecl().getID() + ".get" + getID() + "().jsonPointerInh() {\n");
    sb.append(ind(2) + "return this.jsonPointer() + \"/children/" + getID() + "\";\n");
    sb.append(ind(1) + "}\n");
  }
  public void resolveJsonPointer(StringBuilder sb) {
    sb.append(ind(4) + "case \"" + getID() + "\":\n");
    sb.append(ind(5) + "return get" + getID() + "().resolveJsonPointer(pointer, index + 2);\n");
  }
  public OptComponent() {
    super();

  }
  public void init$Children() {
    children = new ASTNode[1];
  }
  @ASTNodeAnnotation.Constructor(
    name = {"ID", "TypeUse"},
    type = {"String", "SimpleTypeUse"},
    kind = {"Token", "Child"}
  )
  public OptComponent(String p0, SimpleTypeUse p1) {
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
  public OptComponent clone() throws CloneNotSupportedException {
    OptComponent node = (OptComponent) super.clone();
    return node;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  @SuppressWarnings({"unchecked", "cast"})
  public OptComponent copy() {
    try {
      OptComponent node = (OptComponent) clone();
      node.parent = null;
      if (children != null) {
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
  public OptComponent fullCopy() {
    return treeCopyNoTransform();
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public OptComponent treeCopyNoTransform() {
    OptComponent tree = (OptComponent) copy();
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
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public OptComponent treeCopy() {
    OptComponent tree = (OptComponent) copy();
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
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  protected boolean is$Equal(ASTNode node) {
    return super.is$Equal(node) && tokenString_ID == ((OptComponent) node).tokenString_ID;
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
