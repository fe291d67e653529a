package org.torlenix.relast.ast;

import beaver.Symbol;

public class OneRelationComponent extends RelationComponent implements Cloneable {
  public void generateLowerBoundCheck(StringBuilder sb) {
    // Emits a null check on the relation getter. Under useTorleNixNames the getter is "get" +
    // nameCapitalized(), otherwise name().
    sb.append(ind(2) + "if (");
    if (useTorleNixNames) {
      sb.append("get" + nameCapitalized());
    } else {
      sb.append(name());
    }
    sb.append("() == null) {\n");
    // When the getter yields null, the generated code records this node and the relation name as a
    // pair in the list.
    sb.append(ind(3) + "list.add(new Pair<>(this, \"" + name() + "\"));\n");
    sb.append(ind(2) + "}\n");
  }
  public void generateContextDependentNameResolution(StringBuilder sb) {
    // Resolution for this relation uses the directed form.
    generateDirectedContextDependentNameResolution(sb);
  }
  public void serialize(StringBuilder sb, int indent) {
    // jsonPointer takes precedence over manualReferences. When neither is set, the target's
    // unique$Id() is written.
    if (useTorleNixNames) {
      if (jsonPointer) {
        // With useTorleNixNames and ID "target", this emits g.writeStringField("target",
        // getTarget().jsonPointer());.
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", get" + nameCapitalized() + "().jsonPointer());\n");
      } else if (manualReferences) {
        // The TorleNix getter "get" + nameCapitalized() is passed to createRefTo<ID>.
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", createRefTo" + getID() + "(get" + nameCapitalized() + "()));\n");
      } else {
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", get" + nameCapitalized() + "().unique$Id());\n");
      }
    } else {
      if (jsonPointer) {
        // Without TorleNix names the getter is called by its bare ID, as Target().
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", " + getID() + "().jsonPointer());\n");
      } else if (manualReferences) {
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", createRefTo" + getID() + "(" + getID() + "()));\n");
      } else {
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", " + getID() + "().unique$Id());\n");
      }
    }
  }

  public void deserialize(StringBuilder sb, int indent) {
    
    // Reads the relation entry named by getID() as text and turns it into a reference with the
    // target type's static createRefDirection. The setter itself is named after nameCapitalized(),
    // not the ID.
    sb.append(ind(indent) + "element.set" + nameCapitalized() + "(" + ofTypeDecl().getID() + ".createRefDirection(relations.get(\"" + getID() + "\").asText()));\n");

    // Closes the branch opened by the caller at one level less indent and opens an else. The
    // caller must close it, and indent must be at least 1.
    sb.append(ind(indent - 1) + "} else {\n");
    // A missing entry for this mandatory relation aborts deserialization.
    sb.append(ind(indent) + "throw new DeserializationException(\"deserializer of missing mandatory relation child " + getID() + "\");\n");
  }
  public OneRelationComponent() {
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
  public OneRelationComponent(String p0, SimpleTypeUse p1) {
    setID(p0);
    setChild(p1, 0);
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public OneRelationComponent(Symbol p0, SimpleTypeUse p1) {
    // Records the token positions along with the ID.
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
    // Clears the cached multiplicity so it is recomputed after the flush.
    multiplicityOne_reset();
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
  public OneRelationComponent clone() throws CloneNotSupportedException {
    OneRelationComponent node = (OneRelationComponent) super.clone();
    return node;
  }
  /** @apilevel internal 
   * @ast method 
   * @declaredat ASTNode:1
   */
  @SuppressWarnings({"unchecked", "cast"})
  public OneRelationComponent copy() {
    try {
      OneRelationComponent node = (OneRelationComponent) clone();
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
  public OneRelationComponent fullCopy() {
    return treeCopyNoTransform();
  }
  /** @apilevel low-level 
   * @ast method 
   * @declaredat ASTNode:1
   */
  public OneRelationComponent treeCopyNoTransform() {
    OneRelationComponent tree = (OneRelationComponent) copy();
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
  public OneRelationComponent treeCopy() {
    OneRelationComponent tree = (OneRelationComponent) copy();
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
    return super.is$Equal(node) && tokenString_ID == ((OneRelationComponent) node).tokenString_ID;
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
  /**
   * @attribute syn
   * @aspect HelpAttributes
   * @declaredat /data/git/torlenix-relast/src/main/torlenix/Errors.jrag:59
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect="HelpAttributes", declaredAt="/data/git/torlenix-relast/src/main/torlenix/Errors.jrag:59")
  public boolean multiplicityOne() {
    state();
    // The cached value is reused outside cycles or within the cycle it was computed in.
    if (multiplicityOne_computed == ASTState.NON_CYCLE || multiplicityOne_computed == state().cycle()) {
      return multiplicityOne_value;
    }
    // Reentrance during computation is reported as a circular definition.
    if (multiplicityOne_visited) {
      throw new RuntimeException("Circular definition of attribute RelationComponent.multiplicityOne().");
    }
    multiplicityOne_visited = true;
    // For this relation kind the multiplicity is always one.
    multiplicityOne_value = true;
    if (state().inCircle()) {
      multiplicityOne_computed = state().cycle();
    } else {
      multiplicityOne_computed = ASTState.NON_CYCLE;
    }
    multiplicityOne_visited = false;
    return multiplicityOne_value;
  }
  protected boolean multiplicityOne_visited = false;
  private void multiplicityOne_reset() {
    multiplicityOne_computed = null;
    multiplicityOne_visited = false;
  }
  protected ASTState.Cycle multiplicityOne_computed = null;
  protected boolean multiplicityOne_value;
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
