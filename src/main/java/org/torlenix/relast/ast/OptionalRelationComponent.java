package org.torlenix.relast.ast;

import beaver.Symbol;

/**
 * A relation end "Type.role?" that holds at most one target. It is written like a one end, but it
 * may be left empty.
 */
public class OptionalRelationComponent extends RelationComponent implements Cloneable {
  public String prettyPrint() {
    return super.prettyPrint() + "?";
  }
  public void generateContextDependentNameResolution(StringBuilder sb) {
    // Resolution for this relation uses the directed form.
    generateDirectedContextDependentNameResolution(sb);
  }
  public void serialize(StringBuilder sb, int indent) {
    // Like the one end, but an empty end writes no field.
    String getter = useTorleNixNames ? "get" + nameCapitalized() : getID();
    sb.append(ind(indent) + "if (" + getter + "() != null) {\n");
    if (jsonPointer) {
      sb.append(ind(indent + 1) + "g.writeStringField(\"" + getID() + "\", " + getter + "().jsonPointer());\n");
    } else if (manualReferences) {
      sb.append(ind(indent + 1) + "g.writeStringField(\"" + getID() + "\", createRefTo" + getID() + "(" + getter + "()));\n");
    } else {
      sb.append(ind(indent + 1) + "g.writeStringField(\"" + getID() + "\", " + getter + "().unique$Id());\n");
    }
    sb.append(ind(indent) + "}\n");
  }

  public void deserialize(StringBuilder sb, int indent) {
    // A missing entry leaves the end empty, so no else branch is opened.
    sb.append(ind(indent) + "element.set" + nameCapitalized() + "(" + ofTypeDecl().getID() + ".createRefDirection(relations.get(\"" + getID() + "\").asText()));\n");
  }
  public OptionalRelationComponent() {
    super();

  }
  public void init$Children() {
    // One slot. Index 0 holds the SimpleTypeUse naming the relation's type.
    children = new ASTNode[1];
  }
  @ASTNodeAnnotation.Constructor(
    name = {"ID", "TypeUse"},
    type = {"String", "SimpleTypeUse"},
    kind = {"Token", "Child"}
  )
  public OptionalRelationComponent(String p0, SimpleTypeUse p1) {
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
  public OptionalRelationComponent clone() throws CloneNotSupportedException {
    OptionalRelationComponent node = (OptionalRelationComponent) super.clone();
    return node;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  @SuppressWarnings({"unchecked", "cast"})
  public OptionalRelationComponent copy() {
    try {
      OptionalRelationComponent node = (OptionalRelationComponent) clone();
      // The copy starts with no parent.
      node.parent = null;
      if (children != null) {
        // Shallow: the new array still references this node's children.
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
  public OptionalRelationComponent fullCopy() {
    return treeCopyNoTransform();
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public OptionalRelationComponent treeCopyNoTransform() {
    OptionalRelationComponent tree = (OptionalRelationComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if (child != null) {
          // Copies without transformations; null slots stay empty.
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
  public OptionalRelationComponent treeCopy() {
    OptionalRelationComponent tree = (OptionalRelationComponent) copy();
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
    // The IDs are compared by reference (==).
    return super.is$Equal(node) && tokenString_ID == ((OptionalRelationComponent) node).tokenString_ID;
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
    // A null value reads back as "". A non-String value throws before anything changes.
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
