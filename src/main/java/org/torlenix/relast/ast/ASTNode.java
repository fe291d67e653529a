package org.torlenix.relast.ast;

import beaver.Symbol;

/**
 * The base of all AST nodes: children and parent, copying, source positions, the inherited
 * attribute plumbing, the error collection and the options of the code generation.
 */
public class ASTNode<T extends ASTNode> extends Symbol implements Cloneable, Iterable<T> {
  /** Generate the relation API with TorleNix names (getX, getXList, addX, removeX). */
  public static boolean useTorleNixNames = false;
  /** Generate the reference resolution attributes for the user to refine. */
  public static boolean resolverHelper = false;
  /** Generate the JSON serializer and deserializer. */
  public static boolean serializer = false;
  /** Write references as JSON pointers instead of unique ids. */
  public static boolean jsonPointer = false;
  /** Write references with the createRefTo attributes. */
  public static boolean manualReferences = false;
  /** The JSON tree type that the generated deserializer reads. */
  public static String jsonNodeType = "com.fasterxml.jackson.databind.JsonNode";
  /** The list type of the tokens that store many relation ends. */
  public static String listInterface = "java.util.List";

  private static final ASTState state = new ASTState();

  protected ASTNode parent;

  protected ASTNode[] children;

  protected int numChildren;

  public ASTNode() {
    super();
    init$Children();
  }

  /**
   * @apilevel internal
   */
  public void init$Children() {
  }

  /**
   * @apilevel internal
   */
  public ASTState state() {
    return state;
  }

  protected int numChildren() {
    return numChildren;
  }

  public int getNumChild() {
    return numChildren();
  }

  public T getChild(int i) {
    return getChildNoTransform(i);
  }

  @SuppressWarnings("unchecked")
  public T getChildNoTransform(int i) {
    return children == null ? null : (T) children[i];
  }

  /**
   * Sets the child at index i and makes this node its parent. The children array grows as needed.
   */
  public void setChild(ASTNode node, int i) {
    if (children == null) {
      children = new ASTNode[i + 1];
    } else if (i >= children.length) {
      children = java.util.Arrays.copyOf(children, Math.max(i + 1, 2 * children.length));
    }
    children[i] = node;
    if (i >= numChildren) {
      numChildren = i + 1;
    }
    if (node != null) {
      node.parent = this;
    }
  }

  /**
   * Inserts a child at index i, moving the children from i on one place to the right.
   */
  public void insertChild(ASTNode node, int i) {
    ASTNode[] old = children == null ? new ASTNode[0] : children;
    children = new ASTNode[numChildren + 1];
    System.arraycopy(old, 0, children, 0, i);
    System.arraycopy(old, i, children, i + 1, numChildren - i);
    numChildren++;
    setChild(node, i);
  }

  public ASTNode getParent() {
    return parent;
  }

  /**
   * @return the index of the child, or -1 if it is not a child of this node
   */
  public int getIndexOfChild(ASTNode node) {
    for (int i = 0; i < getNumChild(); i++) {
      if (getChildNoTransform(i) == node) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public java.util.Iterator<T> iterator() {
    return new java.util.Iterator<T>() {
      private int index = 0;

      @Override
      public boolean hasNext() {
        return index < getNumChild();
      }

      @Override
      public T next() {
        return getChild(index++);
      }
    };
  }

  /**
   * Records the start of this node in its source file.
   */
  public void setStart(int line, short column) {
    start = Symbol.makePosition(line, column);
  }

  /**
   * Records the end of this node in its source file.
   */
  public void setEnd(int line, short column) {
    end = Symbol.makePosition(line, column);
  }

  /**
   * @apilevel internal
   */
  public boolean mayHaveRewrite() {
    return false;
  }

  /**
   * @apilevel internal
   */
  public ASTNode rewriteTo() {
    return this;
  }

  /**
   * @apilevel internal
   */
  public boolean canRewrite() {
    return false;
  }

  /**
   * @apilevel internal
   */
  public void flushAttrCache() {
  }

  /**
   * @apilevel internal
   */
  public void flushCollectionCache() {
  }

  @SuppressWarnings("unchecked")
  public ASTNode<T> clone() throws CloneNotSupportedException {
    return (ASTNode<T>) super.clone();
  }

  /**
   * @return dangling copy of this node, sharing its children
   * @apilevel low-level
   */
  public ASTNode<T> copy() {
    try {
      ASTNode<T> node = clone();
      node.parent = null;
      if (children != null) {
        node.children = children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
      throw new Error("Error: clone not supported for " + getClass().getName());
    }
  }

  /**
   * @deprecated Please use treeCopy or treeCopyNoTransform instead
   */
  @Deprecated
  public ASTNode<T> fullCopy() {
    return treeCopyNoTransform();
  }

  /**
   * Create a deep copy of the AST subtree at this node.
   * The copy is dangling, i.e. has no parent.
   * @return dangling copy of the subtree at this node
   * @apilevel low-level
   */
  public ASTNode<T> treeCopyNoTransform() {
    ASTNode<T> tree = copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = children[i];
        if (child != null) {
          tree.setChild(child.treeCopyNoTransform(), i);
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
  public ASTNode<T> treeCopy() {
    ASTNode<T> tree = copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = getChild(i);
        if (child != null) {
          tree.setChild(child.treeCopy(), i);
        }
      }
    }
    return tree;
  }

  /** @apilevel internal */
  protected boolean is$Equal(ASTNode node) {
    return node != null && getClass() == node.getClass();
  }

  /**
   * @return the file of the declaration that holds this node
   */
  public String containedFile() {
    return getParent() == null ? "Unknown" : getParent().containedFile();
  }

  /**
   * @return an error at the start of this node
   */
  public ErrorMessage error(String message) {
    return new ErrorMessage(containedFile(), getLine(getStart()), getColumn(getStart()), message);
  }

  /**
   * @return the indentation of generated code at the given level, two spaces a level
   */
  public static String ind(int n) {
    return "  ".repeat(n);
  }

  protected void collect_contributors_Program_errors(Program _root, java.util.Map<ASTNode, java.util.Set<ASTNode>> _map) {
    for (int i = 0; i < getNumChild(); i++) {
      getChild(i).collect_contributors_Program_errors(_root, _map);
    }
  }

  protected void contributeTo_Program_errors(java.util.Set<ErrorMessage> collection) {
  }

  public boolean Define_isToken(ASTNode _callerNode, ASTNode _childNode) {
    return getParent().Define_isToken(this, _callerNode);
  }

  protected boolean canDefine_isToken(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  public ContainedInFile Define_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    return getParent().Define_enclosingFileContainer(this, _callerNode);
  }

  protected boolean canDefine_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  public TypeDecl Define_lookupType(ASTNode _callerNode, ASTNode _childNode, String name) {
    return getParent().Define_lookupType(this, _callerNode, name);
  }

  protected boolean canDefine_lookupType(ASTNode _callerNode, ASTNode _childNode, String name) {
    return false;
  }

  public Relation Define_relation(ASTNode _callerNode, ASTNode _childNode) {
    return getParent().Define_relation(this, _callerNode);
  }

  protected boolean canDefine_relation(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  public boolean Define_isNavigable(ASTNode _callerNode, ASTNode _childNode) {
    return getParent().Define_isNavigable(this, _callerNode);
  }

  protected boolean canDefine_isNavigable(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  public boolean Define_isTargetOfDirectedRelation(ASTNode _callerNode, ASTNode _childNode) {
    return getParent().Define_isTargetOfDirectedRelation(this, _callerNode);
  }

  protected boolean canDefine_isTargetOfDirectedRelation(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  public RelationComponent Define_opposite(ASTNode _callerNode, ASTNode _childNode) {
    return getParent().Define_opposite(this, _callerNode);
  }

  protected boolean canDefine_opposite(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  public TypeDecl Define_enclosingTypeDecl(ASTNode _callerNode, ASTNode _childNode) {
    return getParent().Define_enclosingTypeDecl(this, _callerNode);
  }

  protected boolean canDefine_enclosingTypeDecl(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }
}
