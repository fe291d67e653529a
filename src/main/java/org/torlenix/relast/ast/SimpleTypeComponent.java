/*
 * Abstract base for components that carry an ID token and one SimpleTypeUse child in slot 0.
 * Concrete subclasses supply the copy methods. Besides token and child access, it answers
 * enclosingFileContainer requests from below. For its TypeUse child it returns its own
 * enclosingFileContainer, which it looks up among its own ancestors. Any other caller is passed
 * straight to the parent.
 */
package org.torlenix.relast.ast;

public abstract class SimpleTypeComponent extends Component implements Cloneable {
  @Override
  public ContainedInFile Define_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    // Compares against getTypeUse, so the request is matched only when it comes from the current
    // type-use child.
    if (getTypeUseNoTransform() != null && _callerNode == (getTypeUse())) {
      return enclosingFileContainer();
    } else {
      return getParent().Define_enclosingFileContainer(this, _callerNode);
    }
  }

  @Override
  protected boolean canDefine_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  public SimpleTypeComponent() {
    super();
  }

  @Override
  public void init$Children() {
    // A single slot holds the TypeUse child, and getTypeUse and setTypeUse both use index 0.
    children = new ASTNode[1];
  }

  @ASTNodeAnnotation.Constructor(
      name = {"ID", "TypeUse"},
      type = {"String", "SimpleTypeUse"},
      kind = {"Token", "Child"})
  public SimpleTypeComponent(String p0, SimpleTypeUse p1) {
    setID(p0);
    setChild(p1, 0);
  }

  public SimpleTypeComponent(beaver.Symbol p0, SimpleTypeUse p1) {
    setID(p0);
    setChild(p1, 0);
  }

  @Override
  protected int numChildren() {
    return 1;
  }

  @Override
  public boolean mayHaveRewrite() {
    return false;
  }

  @Override
  public void flushAttrCache() {
    super.flushAttrCache();
  }

  @Override
  public void flushCollectionCache() {
    super.flushCollectionCache();
  }

  @Override
  public SimpleTypeComponent clone() throws CloneNotSupportedException {
    SimpleTypeComponent node = (SimpleTypeComponent) super.clone();
    return node;
  }

  @Override
  @Deprecated
  public abstract SimpleTypeComponent fullCopy();

  @Override
  public abstract SimpleTypeComponent treeCopyNoTransform();

  @Override
  public abstract SimpleTypeComponent treeCopy();

  @Override
  public void setID(String value) {
    tokenString_ID = value;
  }

  @Override
  public void setID(beaver.Symbol symbol) {
    // Null is accepted, and getID later reads it back as an empty string. A non-String value
    // throws.
    if (symbol.value != null && !(symbol.value instanceof String)) {
      throw new UnsupportedOperationException("setID is only valid for String lexemes");
    }
    tokenString_ID = (String) symbol.value;
    // Records the symbol's start and end positions alongside the ID text.
    IDstart = symbol.getStart();
    IDend = symbol.getEnd();
  }

  @Override
  @ASTNodeAnnotation.Token(
      name = "ID")
  public String getID() {
    return tokenString_ID != null ? tokenString_ID : "";
  }

  public void setTypeUse(SimpleTypeUse node) {
    setChild(node, 0);
  }

  @Override
  @ASTNodeAnnotation.Child(
      name = "TypeUse")
  public SimpleTypeUse getTypeUse() {
    return (SimpleTypeUse) getChild(0);
  }

  public SimpleTypeUse getTypeUseNoTransform() {
    return (SimpleTypeUse) getChildNoTransform(0);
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
