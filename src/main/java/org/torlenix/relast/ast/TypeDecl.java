/*
 * Represents one declared type of the relation grammar as a tree node with two fixed child slots,
 * which init$Children creates empty and typed accessors then read. Its tokens are the name and the
 * abstract flag, and setting the name from a Symbol also records where the name appears in the
 * source. Copying starts from copy, which clones the node, detaches it from its parent and gives
 * it its own child array; the tree copies then replace each child with a copy of that child. The
 * node also answers two inherited queries for its descendants, naming itself as their enclosing
 * type and as their file container.
 */
package org.torlenix.relast.ast;

import beaver.Symbol;

/**
 * A type declaration: its name, whether it is abstract, an optional supertype in slot 0 and the
 * list of its components in slot 1.
 */
public class TypeDecl extends ContainedInFile implements Cloneable {
  @Override
  public String toString() {
    // Generated code concatenates type declarations, so they print as their name.
    return getID();
  }

  public TypeDecl() {
    super();
  }

  @Override
  public void init$Children() {
    // A fresh node thus starts with an empty optional supertype and an empty component list rather
    // than null slots.
    children = new ASTNode[2];
    setChild(new Opt(), 0);
    setChild(new List(), 1);
  }

  @Override
  protected int numChildren() {
    return 2;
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
  public TypeDecl clone() throws CloneNotSupportedException {
    TypeDecl node = (TypeDecl) super.clone();
    return node;
  }

  @Override
  public TypeDecl copy() {
    try {
      // Object.clone shares the children array with this node, so the array is cloned as well,
      // letting the copy set its own children without touching this node's.
      TypeDecl node = (TypeDecl) clone();
      node.parent = null;
      if (children != null) {
        node.children = (ASTNode[]) children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
    }
    // Reached only when clone throws, since the empty catch block falls through to here.
    throw new Error("Error: clone not supported for " + getClass().getName());
  }

  @Override
  @Deprecated
  public TypeDecl fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public TypeDecl treeCopyNoTransform() {
    TypeDecl tree = (TypeDecl) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if (child != null) {
          // Each non-null child is replaced by its own tree copy; a null slot stays null in the
          // result.
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }

  @Override
  public TypeDecl treeCopy() {
    TypeDecl tree = (TypeDecl) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        // Unlike treeCopyNoTransform, this reads each child through getChild instead of straight
        // from the array.
        ASTNode child = (ASTNode) getChild(i);
        if (child != null) {
          child = child.treeCopy();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }

  @Override
  protected boolean is$Equal(ASTNode node) {
    return super.is$Equal(node) && (tokenString_ID == ((TypeDecl) node).tokenString_ID)
        && (tokenboolean_Abstract == ((TypeDecl) node).tokenboolean_Abstract);
  }

  public void setID(String value) {
    tokenString_ID = value;
  }

  public void setID(Symbol symbol) {
    // A Symbol whose value is null is accepted and leaves the name null, which getID then reports
    // as the empty string.
    if (symbol.value != null && !(symbol.value instanceof String)) {
      throw new UnsupportedOperationException("setID is only valid for String lexemes");
    }
    tokenString_ID = (String) symbol.value;
    // The start and end are kept in the form that Symbol.getLine and Symbol.getColumn decode.
    IDstart = symbol.getStart();
    IDend = symbol.getEnd();
  }

  @ASTNodeAnnotation.Token(
      name = "ID")
  public String getID() {
    return tokenString_ID != null ? tokenString_ID : "";
  }

  public void setAbstract(boolean value) {
    tokenboolean_Abstract = value;
  }

  @ASTNodeAnnotation.Token(
      name = "Abstract")
  public boolean getAbstract() {
    return tokenboolean_Abstract;
  }

  public void setSuperOpt(Opt<SimpleTypeUse> opt) {
    setChild(opt, 0);
  }

  public boolean hasSuper() {
    // An Opt with no child means no supertype was declared; getSuper reads child 0 of the Opt, so
    // it needs this to be true first.
    return getSuperOpt().getNumChild() != 0;
  }

  public SimpleTypeUse getSuper() {
    return getSuperOpt().getChild(0);
  }

  @ASTNodeAnnotation.OptChild(
      name = "Super")
  public Opt<SimpleTypeUse> getSuperOpt() {
    return (Opt<SimpleTypeUse>) getChild(0);
  }

  public void setComponentList(List<Component> list) {
    setChild(list, 1);
  }

  @ASTNodeAnnotation.ListChild(
      name = "Component")
  public List<Component> getComponentList() {
    return (List<Component>) getChild(1);
  }

  @Override
  public TypeDecl Define_enclosingTypeDecl(ASTNode _callerNode, ASTNode _childNode) {
    // Every descendant of a type declaration is enclosed by it.
    return this;
  }

  @Override
  protected boolean canDefine_enclosingTypeDecl(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public ContainedInFile Define_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    // Returning this makes the node the file container that its descendants see, so they reach the
    // file name that is set on it.
    return this;
  }

  @Override
  protected boolean canDefine_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public ASTNode rewriteTo() {
    return super.rewriteTo();
  }

  @Override
  public boolean canRewrite() {
    // Together with mayHaveRewrite, this marks the node as one that is never rewritten.
    return false;
  }

  protected String tokenString_ID;

  public int IDstart;

  public int IDend;

  protected boolean tokenboolean_Abstract;
}
