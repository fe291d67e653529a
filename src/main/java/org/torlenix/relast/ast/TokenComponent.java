/*
 * Models a grammar token component: an ID lexeme plus one TypeUse child at index 0, which gives
 * the token's type name. serialize and deserialize do not convert data themselves; they append
 * Java source lines to a StringBuilder, choosing the emitted call by matching the type name
 * exactly. generateAbstractGrammar renders the component back as grammar text. The analysis
 * methods invalidRedefinition, isEqual and isNullable cache their results until flushAttrCache
 * clears them. The two Program_errors methods first register this node under the root and then add
 * its error message.
 */
package org.torlenix.relast.ast;

import beaver.Symbol;

public class TokenComponent extends Component implements Cloneable {

  @Override
  public void serialize(StringBuilder sb, int indent) {
    // The match is on the exact text of the type name, so a primitive and its boxed name share a
    // branch, but a qualified name such as java.lang.Integer does not match and falls to the
    // default branch.
    String type = getTypeUse().getID();
    switch (type) {
      case "float":
      case "Float":
      case "double":
      case "Double":
      case "int":
      case "Integer":
      case "short":
      case "Short":
      case "long":
      case "Long":
      case "byte":
      case "Byte":
        // For ID "Age" of type int, this appends the indent followed by g.writeNumberField("Age",
        // getAge()); and a newline.
        sb.append(ind(indent) + "g.writeNumberField(\"" + getID() + "\", get" + getID() + "());\n");
        break;
      case "boolean":
      case "Boolean":
        sb.append(ind(indent) + "g.writeBooleanField(\"" + getID() + "\", get" + getID() + "());\n");
        break;
      case "char":
      case "Character":
        // A char is written as a one-character string, which the char branch of deserialize
        // expects when it reads the value back.
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", Character.toString(get" + getID() + "()));\n");
        break;
      case "String":
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", get" + getID() + "());\n");
        break;
      case "java.time.Instant":
        // Instant and Period are written with toString, and deserialize reads them back with the
        // matching parse call.
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", get" + getID() + "().toString());\n");
        break;
      case "java.time.Period":
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", get" + getID() + "().toString());\n");
        break;
      default:
        // Any type name not listed above is treated as an enum, and its constant is written by
        // name().
        sb.append(ind(indent) + "g.writeStringField(\"" + getID() + "\", get" + getID() + "().name());\n");
        break;
    }
  }

  @Override
  public void deserialize(StringBuilder sb, int indent) {
    // The branches here mirror serialize, so each type is read back from the same field name it
    // was written under.
    String type = getTypeUse().getID();
    switch (type) {
      case "float":
      case "Float":
        // float, short and byte are parsed from the field's text with valueOf, while double, int,
        // long and boolean use direct accessors on the child node.
        sb.append(ind(indent) + "element.set" + getID() + "(Float.valueOf(children.get(\"" + getID() + "\").asText()));\n");
        break;
      case "double":
      case "Double":
        sb.append(ind(indent) + "element.set" + getID() + "(children.get(\"" + getID() + "\").asDouble());\n");
        break;
      case "int":
      case "Integer":
        sb.append(ind(indent) + "element.set" + getID() + "(children.get(\"" + getID() + "\").asInt());\n");
        break;
      case "short":
      case "Short":
        sb.append(ind(indent) + "element.set" + getID() + "(Short.valueOf(children.get(\"" + getID() + "\").asText()));\n");
        break;
      case "long":
      case "Long":
        sb.append(ind(indent) + "element.set" + getID() + "(children.get(\"" + getID() + "\").asLong());\n");
        break;
      case "byte":
      case "Byte":
        sb.append(ind(indent) + "element.set" + getID() + "(Byte.valueOf(children.get(\"" + getID() + "\").asText()));\n");
        break;
      case "boolean":
      case "Boolean":
        sb.append(ind(indent) + "element.set" + getID() + "(children.get(\"" + getID() + "\").asBoolean());\n");
        break;
      case "char":
      case "Character":
        // The emitted code reads the text, accepts it only if it is exactly one character long,
        // and otherwise throws DeserializationException with the offending text.
        sb.append(ind(indent) + "String chars = children.get(\"" + getID() + "\").asText();\n");
        sb.append(ind(indent) + "if (chars.length() == 1) {\n");
        sb.append(ind(indent + 2) + "element.set" + getID() + "(chars.charAt(0));\n");
        sb.append(ind(indent) + "} else {\n");
        sb.append(ind(indent + 2) + "throw new DeserializationException(\"unable to deserialize char '\" + chars + \"'\");\n");
        sb.append(ind(indent) + "}\n");
        break;
      case "String":
        sb.append(ind(indent) + "element.set" + getID() + "(children.get(\"" + getID() + "\").asText());\n");
        break;
      case "java.time.Instant":
        sb.append(ind(indent) + "element.set" + getID() + "(java.time.Instant.parse(children.get(\"" + getID() + "\").asText()));\n");
        break;
      case "java.time.Period":
        sb.append(ind(indent) + "element.set" + getID() + "(java.time.Period.parse(children.get(\"" + getID() + "\").asText()));\n");
        break;
      default:
        // The type name is inserted verbatim as a class literal; for type Color this emits
        // Enum.valueOf(Color.class, children.get("ID").asText()).
        sb.append(ind(indent) + "element.set" + getID() + "(Enum.valueOf(" + type + ".class, children.get(\"" + getID() + "\").asText()));\n");
        break;
    }
  }

  @Override
  public String generateAbstractGrammar() {
    // For ID "Name", this yields "<Name:" followed by the TypeUse's string form from toString,
    // then ">".
    return "<" + getID() + ":" + getTypeUse() + ">";
  }

  public TokenComponent() {
  }

  public void init$Children() {
    // The array has one slot, matching numChildren, and index 0 always holds the TypeUse.
    children = new ASTNode[1];
  }

  @ASTNodeAnnotation.Constructor(
    name = {"ID", "TypeUse"},
    type = {"String", "TypeUse"},
    kind = {"Token", "Child"}
  )
  public TokenComponent(String p0, TypeUse p1) {
    // Each constructor sets the ID and then places the TypeUse at child index 0, which getTypeUse
    // reads.
    setID(p0);
    setChild(p1, 0);
  }

  public TokenComponent(Symbol p0, TypeUse p1) {
    setID(p0);
    setChild(p1, 0);
  }

  protected int numChildren() {
    return 1;
  }
  /**
   * @apilevel internal
   */
  public boolean mayHaveRewrite() {
    return false;
  }

  public void flushAttrCache() {
    // Resetting the three cached attributes makes the next call to each of them recompute from the
    // current tree.
    super.flushAttrCache();
    invalidRedefinition_reset();
    isEqual_Component_reset();
    isNullable_reset();
  }

  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  public TokenComponent clone() throws CloneNotSupportedException {
    TokenComponent node = (TokenComponent) super.clone();
    return node;
  }
  /**
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public TokenComponent copy() {
    try {
      TokenComponent node = (TokenComponent) clone();
      // This copy is shallow: it clears the parent and duplicates the children array, but the
      // child nodes themselves stay shared with the original.
      node.parent = null;
      if(children != null)
        node.children = (ASTNode[]) children.clone();
      return node;
    } catch (CloneNotSupportedException e) {
      throw new Error("Error: clone not supported for " +
        getClass().getName());
    }
  }
  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
    public TokenComponent fullCopy() {
    return treeCopyNoTransform();
  }
  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public TokenComponent treeCopyNoTransform() {
    // The method starts from the shallow copy and replaces each non-null child with its own deep
    // copy. It reads the children array directly, so no rewrites run during the copy.
    TokenComponent tree = (TokenComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if(child != null) {
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }
  /**
   * Create a deep copy of the AST subtree at this node.
   * The subtree of this node is traversed to trigger rewrites before copy.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public TokenComponent treeCopy() {
    TokenComponent tree = (TokenComponent) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        // Unlike treeCopyNoTransform, this goes through getChild, so transformations may run on
        // each child before it is copied.
        ASTNode child = (ASTNode) getChild(i);
        if(child != null) {
          child = child.treeCopy();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }
  /** @apilevel internal */
  protected boolean is$Equal(ASTNode node) {
    // Two TokenComponents count as equal only if the superclass agrees and both hold the same ID
    // String object; the IDs are compared by reference.
    return super.is$Equal(node) && tokenString_ID == ((TokenComponent) node).tokenString_ID;
  }
  /**
   * Replaces the lexeme ID.
   * @param value The new value for the lexeme ID.
   * @apilevel high-level
   */
  public void setID(String value) {
    tokenString_ID = value;
  }
  /**
   * Replaces the lexeme ID.<br/>
   * <b>Note:</b> this method only works on String lexemes:
   * for all other lexeme types, use {@link #getID} and modify the returned
   * object.
   * @param symbol new attribute value.
   * @apilevel low-level
   */
  public void setID(Symbol symbol) {
    // A symbol with a null value is accepted and stores null, and getID then reports it as "".
    if(symbol.value != null && !(symbol.value instanceof String))
    throw new UnsupportedOperationException("setID is only valid for String lexemes");
    tokenString_ID = (String)symbol.value;
    // The symbol's start and end positions are recorded alongside the text.
    IDstart = symbol.getStart();
    IDend = symbol.getEnd();
  }
  /**
   * Retrieves the value for the lexeme ID.
   * @apilevel high-level
   * @return The value for the lexeme ID.
   */
  @ASTNodeAnnotation.Token(
    name = "ID"
  )
  public String getID() {
    // Callers never receive null from this method; an unset ID comes back as an empty string.
    return tokenString_ID != null ? tokenString_ID : "";
  }
  /**
   * Replaces the TypeUse child.
   * @param node The new node to replace the TypeUse child.
   * @apilevel high-level
   */
  public void setTypeUse(TypeUse node) {
    setChild(node, 0);
  }
  /**
   * Retrieves the TypeUse child.
   * @return The current node used as the TypeUse child.
   * @apilevel high-level
   */
  @ASTNodeAnnotation.Child(
    name = "TypeUse"
  )
  public TypeUse getTypeUse() {
    return (TypeUse) getChild(0);
  }
  /**
   * Retrieves the TypeUse child.
   * <p><em>This method does not invoke AST transformations.</em></p>
   * @return The current node used as the TypeUse child.
   * @apilevel low-level
   */
  public TypeUse getTypeUseNoTransform() {
    return (TypeUse) getChildNoTransform(0);
  }
  /**
   * @attribute syn
   * @aspect ComponentAnalysis
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "ComponentAnalysis",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:88"
  )
  public Component invalidRedefinition() {
    // A cached value is reused if it was computed outside a cycle or in the current cycle. The
    // visited flag detects a re-entrant call and throws, and after computing, the value is tagged
    // with the current cycle or with NON_CYCLE.
    state();
    if(invalidRedefinition_computed == ASTState.NON_CYCLE || invalidRedefinition_computed == state().cycle()) {
      return invalidRedefinition_value;
    }
    if (invalidRedefinition_visited) {
      throw new RuntimeException("Circular definition of attribute Component.invalidRedefinition().");
    }
    invalidRedefinition_visited = true;
    // The result comes from invalidRedefinitionOn, which is given the type declaration that
    // encloses this component.
    invalidRedefinition_value = invalidRedefinitionOn(enclosingTypeDecl());
    if (state().inCircle()) {
      invalidRedefinition_computed = state().cycle();
    } else {
      invalidRedefinition_computed = ASTState.NON_CYCLE;
    }
    invalidRedefinition_visited = false;
    return invalidRedefinition_value;
  }
  protected boolean invalidRedefinition_visited = false;
  private void invalidRedefinition_reset() {
    invalidRedefinition_computed = null;
    invalidRedefinition_value = null;
    invalidRedefinition_visited = false;
  }
  protected ASTState.Cycle invalidRedefinition_computed = null;
  protected Component invalidRedefinition_value;

  /**
   * @attribute syn
   * @aspect ComponentAnalysis
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "ComponentAnalysis",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:106"
  )
  public boolean isEqual(Component c) {
    // Results are cached per argument: each Component c is a key in the values map and the
    // computed map, and the visited set tracks which arguments are currently being evaluated.
    Object _parameters = c;
    if (isEqual_Component_visited == null) isEqual_Component_visited = new java.util.HashSet(4);
    if (isEqual_Component_computed == null) {
      isEqual_Component_computed = new java.util.HashMap(4);
    }
    if (isEqual_Component_values == null) {
      isEqual_Component_values = new java.util.HashMap(4);
    }
    state();
    if (isEqual_Component_values.containsKey(_parameters) && isEqual_Component_computed.containsKey(_parameters) && (isEqual_Component_computed.get(_parameters) == ASTState.NON_CYCLE || isEqual_Component_computed.get(_parameters) == state().cycle()))
      return (Boolean) isEqual_Component_values.get(_parameters);
    if (isEqual_Component_visited.contains(_parameters))
      throw new RuntimeException("Circular definition of attribute Component.isEqual(Component).");
    isEqual_Component_visited.add(_parameters);
    // Equality requires only that c is also a TokenComponent and that the two TypeUses are equal;
    // the token IDs are not compared.
    boolean isEqual_Component_value = (c instanceof TokenComponent) && getTypeUse().isEqual(c.getTypeUse());
    if (state().inCircle()) {
      isEqual_Component_values.put(_parameters, isEqual_Component_value);
      isEqual_Component_computed.put(_parameters, state().cycle());
    } else {
      isEqual_Component_values.put(_parameters, isEqual_Component_value);
      isEqual_Component_computed.put(_parameters, ASTState.NON_CYCLE);
    }
    isEqual_Component_visited.remove(_parameters);
    return isEqual_Component_value;
  }
  private void isEqual_Component_reset() {
    isEqual_Component_computed = null;
    isEqual_Component_values = null;
    isEqual_Component_visited = null;
  }
  protected java.util.Map isEqual_Component_values;
  protected java.util.Map isEqual_Component_computed;
  protected java.util.Set isEqual_Component_visited;
  /**
   * @attribute syn
   * @aspect ComponentAnalysis
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "ComponentAnalysis",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:211"
  )
  public boolean isNullable() {
    state();
    if(isNullable_computed == ASTState.NON_CYCLE || isNullable_computed == state().cycle()) {
      return isNullable_value;
    }
    if (isNullable_visited) {
      throw new RuntimeException("Circular definition of attribute Component.isNullable().");
    }
    isNullable_visited = true;
    // This is a substring test on a space-separated list of names. For example, "int" is found, so
    // the token is not nullable, while "Integer" is not found, so it is nullable.
    isNullable_value = !"float double int short long char byte boolean".contains(getTypeUse().getID());
    if (state().inCircle()) {
      isNullable_computed = state().cycle();
    } else {
      isNullable_computed = ASTState.NON_CYCLE;
    }
    isNullable_visited = false;
    return isNullable_value;
  }
  protected boolean isNullable_visited = false;
  private void isNullable_reset() {
    isNullable_computed = null;
    isNullable_visited = false;
  }
  protected ASTState.Cycle isNullable_computed = null;
  protected boolean isNullable_value;

  public boolean Define_isToken(ASTNode _callerNode, ASTNode _childNode) {
    // For its TypeUse child, this node answers the inherited isToken query with true; queries from
    // any other caller are passed up to the parent.
    if(getTypeUseNoTransform() != null && _callerNode == getTypeUse())  {
      return true;
    }
    else {
      return getParent().Define_isToken(this, _callerNode);
    }
  }
  protected boolean canDefine_isToken(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }
  public ContainedInFile Define_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    // For its TypeUse child, this node supplies its own enclosingFileContainer; any other caller
    // is passed up to the parent.
    if(getTypeUseNoTransform() != null && _callerNode == getTypeUse())  {
      return enclosingFileContainer();
    }
    else {
      return getParent().Define_enclosingFileContainer(this, _callerNode);
    }
  }
  protected boolean canDefine_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }
  /**
   * @apilevel internal
   */
  public ASTNode rewriteTo() {
    return super.rewriteTo();
  }
  /**
   * @apilevel internal
   */
  public boolean canRewrite() {
    return false;
  }
  protected void collect_contributors_Program_errors(Program _root, java.util.Map<ASTNode, java.util.Set<ASTNode>> _map) {
    // Collection is the first phase: the node is registered under the root when
    // isInvalidRedefinition holds, and contributeTo_Program_errors adds the message later.
    if(isInvalidRedefinition()) {
      java.util.Set<ASTNode> _value = _map.get(_root);
      if (_value == null) {
        // A LinkedHashSet keeps contributors in the order they were registered.
        _map.put(_root, new java.util.LinkedHashSet<ASTNode>());
        _value = _map.get(_root);
      }
      _value.add((ASTNode) (this));
    }
    super.collect_contributors_Program_errors(_root, _map);
  }
  protected void contributeTo_Program_errors(java.util.Set<ErrorMessage> collection) {
    // The superclass's messages are added first, before this node's redefinition error.
    super.contributeTo_Program_errors(collection);
    if(isInvalidRedefinition()) {
      // The message names this token, its enclosing type, and the enclosing type of the
      // conflicting component returned by invalidRedefinition.
      collection.add(
        error("Token '"+ name() +"' is an invalid redefinition for type '"
          + enclosingTypeDecl() + "', conflicts with supertype '"
          + invalidRedefinition().enclosingTypeDecl() + "'")
      );
    }
  }

}
