package org.torlenix.relast.ast;

/**
 * A list of children, in the order they are added.
 */
public class List<T extends ASTNode> extends ASTNode<T> implements Cloneable {
  public List() {
    super();
  }

  /**
   * Appends a child.
   * @return this list
   */
  public List<T> add(T node) {
    setChild(node, getNumChild());
    return this;
  }
}
