package org.torlenix.relast.ast;

/**
 * An optional child: a node with no child or one.
 */
public class Opt<T extends ASTNode> extends ASTNode<T> implements Cloneable {
  public Opt() {
    super();
  }

  public Opt(T opt) {
    setChild(opt, 0);
  }
}
