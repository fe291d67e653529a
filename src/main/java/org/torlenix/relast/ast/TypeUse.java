package org.torlenix.relast.ast;

import beaver.Symbol;

/**
 * An abstract use of a type by name, with no children. Name lookup and the related checks are
 * cached attributes.
 */
public abstract class TypeUse extends ASTNode<ASTNode> implements Cloneable  {
  /**
   * @apilevel low-level
   */
  public TypeUse() {
    super();
  }
  /**
   * @apilevel internal
   */
  public void init$Children() {
  }

  @ASTNodeAnnotation.Constructor(
    name = {"ID"},
    type = {"String"},
    kind = {"Token"}
  )
  public TypeUse(String p0) {
    // The String constructor sets only the ID. The Symbol constructor below also records source
    // positions.
    setID(p0);
  }

  public TypeUse(Symbol p0) {
    setID(p0);
  }

  protected int numChildren() {
    return 0;
  }
  /**
   * @apilevel internal
   */
  public boolean mayHaveRewrite() {
    return false;
  }

  public void flushAttrCache() {
    // Every cached attribute, including the per-name lookup cache, is cleared so a changed tree is
    // analysed again.
    super.flushAttrCache();
    containedFile_reset();
    decl_reset();
    isToken_reset();
    enclosingFileContainer_reset();
    lookupType_String_reset();
  }

  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  public TypeUse clone() throws CloneNotSupportedException {
    TypeUse node = (TypeUse) super.clone();
    return node;
  }
  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
  public abstract TypeUse fullCopy();
  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public abstract TypeUse treeCopyNoTransform();
  /**
   * Create a deep copy of the AST subtree at this node.
   * The subtree of this node is traversed to trigger rewrites before copy.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public abstract TypeUse treeCopy();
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
    // A null symbol value is accepted, and getID then returns "".
    if(symbol.value != null && !(symbol.value instanceof String))
    throw new UnsupportedOperationException("setID is only valid for String lexemes");
    tokenString_ID = (String)symbol.value;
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
    // Callers never see null, because an unset ID reads as "".
    return tokenString_ID != null ? tokenString_ID : "";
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
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:113"
  )
  public abstract boolean isEqual(TypeUse u);

  /**
   * @attribute syn
   * @aspect HelpAttributes
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "HelpAttributes",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Errors.jrag:74"
  )
  public String containedFile() {
    state();
    if(containedFile_computed == ASTState.NON_CYCLE || containedFile_computed == state().cycle()) {
      return containedFile_value;
    }
    if (containedFile_visited) {
      throw new RuntimeException("Circular definition of attribute ASTNode.containedFile().");
    }
    containedFile_visited = true;
    // Without an enclosing file container, the fallback text is used in place of a file name.
    containedFile_value =  enclosingFileContainer() == null ? 
      "Unknown3" : 
      enclosingFileContainer().containedFile();
    if (state().inCircle()) {
      containedFile_computed = state().cycle();
    } else {
      containedFile_computed = ASTState.NON_CYCLE;
    }
    containedFile_visited = false;
    return containedFile_value;
  }
  protected boolean containedFile_visited = false;
  private void containedFile_reset() {
    containedFile_computed = null;
    containedFile_value = null;
    containedFile_visited = false;
  }
  protected ASTState.Cycle containedFile_computed = null;
  protected String containedFile_value;

  /**
   * Finds the matching TypeDecl for this TypeUse.
   * @attribute syn
   * @aspect TypeAnalysis
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "TypeAnalysis",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:8"
  )
  public TypeDecl decl() {
    state();
    if(decl_computed == ASTState.NON_CYCLE || decl_computed == state().cycle()) {
      return decl_value;
    }
    if (decl_visited) {
      throw new RuntimeException("Circular definition of attribute TypeUse.decl().");
    }
    decl_visited = true;
    // The lookup uses this node's own ID. A null result means no declaration was found, which the
    // error collection below reports.
    decl_value = lookupType(getID());
    if (state().inCircle()) {
      decl_computed = state().cycle();
    } else {
      decl_computed = ASTState.NON_CYCLE;
    }
    decl_visited = false;
    return decl_value;
  }
  protected boolean decl_visited = false;
  private void decl_reset() {
    decl_computed = null;
    decl_value = null;
    decl_visited = false;
  }
  protected ASTState.Cycle decl_computed = null;
  protected TypeDecl decl_value;

  /**
   * @attribute inh
   * @aspect HelpAttributes
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.INH
  )
  @ASTNodeAnnotation.Source(
    aspect = "HelpAttributes",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Errors.jrag:55"
  )
  public boolean isToken() {
    state();
    if(isToken_computed == ASTState.NON_CYCLE || isToken_computed == state().cycle()) {
      return isToken_value;
    }
    if (isToken_visited) {
      throw new RuntimeException("Circular definition of attribute TypeUse.isToken().");
    }
    isToken_visited = true;
    // This is an inherited attribute: the parent is asked with a null child. A TokenComponent
    // parent answers true for its TypeUse.
    isToken_value = getParent().Define_isToken(this, null);
    if (state().inCircle()) {
      isToken_computed = state().cycle();
    } else {
      isToken_computed = ASTState.NON_CYCLE;
    }
    isToken_visited = false;
    return isToken_value;
  }
  protected boolean isToken_visited = false;
  private void isToken_reset() {
    isToken_computed = null;
    isToken_visited = false;
  }
  protected ASTState.Cycle isToken_computed = null;
  protected boolean isToken_value;

  /**
   * @attribute inh
   * @aspect HelpAttributes
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.INH
  )
  @ASTNodeAnnotation.Source(
    aspect = "HelpAttributes",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Errors.jrag:69"
  )
  public ContainedInFile enclosingFileContainer() {
    state();
    if(enclosingFileContainer_computed == ASTState.NON_CYCLE || enclosingFileContainer_computed == state().cycle()) {
      return enclosingFileContainer_value;
    }
    if (enclosingFileContainer_visited) {
      throw new RuntimeException("Circular definition of attribute TypeUse.enclosingFileContainer().");
    }
    enclosingFileContainer_visited = true;
    // This is resolved by the parent chain, just as isToken is.
    enclosingFileContainer_value = getParent().Define_enclosingFileContainer(this, null);
    if (state().inCircle()) {
      enclosingFileContainer_computed = state().cycle();
    } else {
      enclosingFileContainer_computed = ASTState.NON_CYCLE;
    }
    enclosingFileContainer_visited = false;
    return enclosingFileContainer_value;
  }
  protected boolean enclosingFileContainer_visited = false;
  private void enclosingFileContainer_reset() {
    enclosingFileContainer_computed = null;
    enclosingFileContainer_value = null;
    enclosingFileContainer_visited = false;
  }
  protected ASTState.Cycle enclosingFileContainer_computed = null;
  protected ContainedInFile enclosingFileContainer_value;

  /**
   * @attribute inh
   * @aspect TypeAnalysis
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.INH
  )
  @ASTNodeAnnotation.Source(
    aspect = "TypeAnalysis",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:9"
  )
  public TypeDecl lookupType(String name) {
    Object _parameters = name;
    // The caches are allocated lazily and keyed by the name. The visited set detects a recursive
    // lookup of the same name and throws.
    if (lookupType_String_visited == null) lookupType_String_visited = new java.util.HashSet(4);
    if (lookupType_String_computed == null) {
      lookupType_String_computed = new java.util.HashMap(4);
    }
    if (lookupType_String_values == null) {
      lookupType_String_values = new java.util.HashMap(4);
    }
    state();
    if (lookupType_String_values.containsKey(_parameters) && lookupType_String_computed.containsKey(_parameters) && (lookupType_String_computed.get(_parameters) == ASTState.NON_CYCLE || lookupType_String_computed.get(_parameters) == state().cycle()))
      return (TypeDecl) lookupType_String_values.get(_parameters);
    if (lookupType_String_visited.contains(_parameters))
      throw new RuntimeException("Circular definition of attribute TypeUse.lookupType(String).");
    lookupType_String_visited.add(_parameters);
    // The result, including null for an unknown name, is cached per name.
    TypeDecl lookupType_String_value = getParent().Define_lookupType(this, null, name);
    if (state().inCircle()) {
      lookupType_String_values.put(_parameters, lookupType_String_value);
      lookupType_String_computed.put(_parameters, state().cycle());
    } else {
      lookupType_String_values.put(_parameters, lookupType_String_value);
      lookupType_String_computed.put(_parameters, ASTState.NON_CYCLE);
    }
    lookupType_String_visited.remove(_parameters);
    return lookupType_String_value;
  }
  private void lookupType_String_reset() {
    lookupType_String_computed = null;
    lookupType_String_values = null;
    lookupType_String_visited = null;
  }
  protected java.util.Map lookupType_String_values;
  protected java.util.Map lookupType_String_computed;
  protected java.util.Set lookupType_String_visited;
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

  protected String tokenString_ID;

  /**
   * IDstart and IDend are set only by setID(Symbol); they keep their previous values when the ID
   * is set from a String.
   */
  public int IDstart;

  public int IDend;
  protected void collect_contributors_Program_errors(Program _root, java.util.Map<ASTNode, java.util.Set<ASTNode>> _map) {
    // A type used by a token needs no declaration, so only an undeclared non-token use is
    // registered as an error contributor.
    if(decl() == null && !isToken()) {
      java.util.Set<ASTNode> _value = _map.get(_root);
      if (_value == null) {
        _map.put(_root, new java.util.LinkedHashSet<ASTNode>());
        _value = _map.get(_root);
      }
      _value.add((ASTNode) (this));
    }
    super.collect_contributors_Program_errors(_root, _map);
  }
  protected void contributeTo_Program_errors(java.util.Set<ErrorMessage> collection) {
    super.contributeTo_Program_errors(collection);
    // The condition must match the one in collect_contributors_Program_errors, so that each
    // registered node produces exactly this message.
    if(decl() == null && !isToken()) {
      collection.add(
        error("Type '" + getID() + "' not found")
      );
    }
  }
}
