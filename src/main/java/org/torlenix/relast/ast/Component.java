package org.torlenix.relast.ast;

import beaver.Symbol;

/**
 * An abstract component of a type declaration, or an end of a relation, with an ID token and a
 * type. It writes its part of the abstract grammar and the lines of the serializer.
 */
public abstract class Component extends ASTNode<ASTNode> implements Cloneable {
  /**
   * Emits the lines that write this component into the "children" object. Writes nothing by
   * default.
   */
  public void serialize(StringBuilder sb, int indent) {
  }

  /**
   * Emits the lines that read this component back into element. Writes nothing by default.
   */
  public void deserialize(StringBuilder sb, int indent) {
  }

  /**
   * Emits the jsonPointerInh equation of this child. Writes nothing by default.
   */
  public void writeJsonPointer(StringBuilder sb) {
  }

  /**
   * Emits the case that resolves a JSON pointer through this child. Writes nothing by default.
   */
  public void resolveJsonPointer(StringBuilder sb) {
  }

  /**
   * @return "ID:Type", or just "Type" when the component is named after its type
   */
  public String generateAbstractGrammar() {
    if (getID().equals(getTypeUse().toString())) {
      return getTypeUse().toString();
    }
    return getID() + ":" + getTypeUse();
  }

  /**
   * @apilevel low-level
   */
  public Component() {
    super();
  }
  /**
   * @apilevel internal
   */
  public void init$Children() {
  }

  public Component clone() throws CloneNotSupportedException {
    Component node = (Component) super.clone();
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
  public abstract Component fullCopy();
  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public abstract Component treeCopyNoTransform();
  /**
   * Create a deep copy of the AST subtree at this node.
   * The subtree of this node is traversed to trigger rewrites before copy.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public abstract Component treeCopy();
  /**
   * Replaces the lexeme ID.
   * @param value The new value for the lexeme ID.
   * @apilevel high-level
   */
  public void setID(String value) {
    tokenString_ID = value;
  }
  /**
   * Replaces the lexeme ID.
   * @param symbol new attribute value.
   * @apilevel low-level
   */
  public void setID(Symbol symbol) {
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
    return tokenString_ID != null ? tokenString_ID : "";
  }
  /**
   * Retrieves the TypeUse child.
   * @return The current node used as the TypeUse child.
   * @apilevel high-level
   */
  public abstract TypeUse getTypeUse();
  /**
   * @attribute syn
   * @aspect HelpAttributes
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "HelpAttributes",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Errors.jrag:48"
  )
  public String name() {
    return getID();
  }
  /**
   * @attribute syn
   * @aspect HelpAttributes
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "HelpAttributes",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Errors.jrag:50"
  )
  public String nameCapitalized() {
    // An unnamed relation end has the empty name, which stays empty.
    return name().isEmpty() ? name() : name().substring(0, 1).toUpperCase() + name().substring(1);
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
    return null;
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
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:85"
  )
  public boolean isInvalidRedefinition() {
    return invalidRedefinition() != null;
  }
  /**
   * Finds the nearest supertype component of the same name and returns it if this component is
   * not equal to it.
   * @attribute syn
   * @aspect ComponentAnalysis
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "ComponentAnalysis",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:91"
  )
  public Component invalidRedefinitionOn(TypeDecl td) {
    if (td == null || !td.hasSuper() || td.getSuper().decl() == null) {
      return null;
    }
    TypeDecl superDecl = td.getSuper().decl();
    for (Component c : superDecl.getComponentList()) {
      if (c.name().equals(name())) {
        return isEqual(c) ? null : c;
      }
    }
    return invalidRedefinitionOn(superDecl);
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
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:106"
  )
  public boolean isEqual(Component c) {
    return getClass() == c.getClass() && getTypeUse().isEqual(c.getTypeUse());
  }
  /**
   * @attribute syn
   * @aspect Constructors
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.SYN
  )
  @ASTNodeAnnotation.Source(
    aspect = "Constructors",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Analysis.jrag:246"
  )
  public boolean inConstructor() {
    return true;
  }
  /**
   * @attribute inh
   * @aspect HelpAttributes
   */
  @ASTNodeAnnotation.Attribute(
    kind = ASTNodeAnnotation.Kind.INH
  )
  @ASTNodeAnnotation.Source(
    aspect = "HelpAttributes",
    declaredAt = "/home/dev/work/git/relast/src/main/torlenix/Errors.jrag:38"
  )
  public TypeDecl enclosingTypeDecl() {
    return getParent().Define_enclosingTypeDecl(this, null);
  }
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
    return getParent().Define_enclosingFileContainer(this, null);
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

  protected String tokenString_ID;

  public int IDstart;

  public int IDend;
}
