/*
 * Base of the relation directions. Subclasses supply the printed arrow and the code that creates
 * references and resolves names for the navigable ends. This class answers which ends can be
 * navigated, and both answers default to true; LeftDirection overrides left-to-right to false. The
 * Relation is found through the inherited relation attribute, so the node must sit under a parent
 * chain that defines it.
 */
package org.torlenix.relast.ast;

/**
 * The direction of a relation. It says which ends can be navigated and generates the reference
 * resolution code of those ends.
 */
public abstract class Direction extends ASTNode<ASTNode> implements Cloneable {
  public abstract void generateContextDependentRefCreation(StringBuilder str);

  public abstract void generateContextDependentNameResolution(StringBuilder str);

  public abstract String prettyPrint();

  public Direction() {
    super();
  }

  @Override
  public void init$Children() {}

  @Override
  public Direction clone() throws CloneNotSupportedException {
    Direction node = (Direction) super.clone();
    return node;
  }

  @Override
  @Deprecated
  public abstract Direction fullCopy();

  @Override
  public abstract Direction treeCopyNoTransform();

  @Override
  public abstract Direction treeCopy();

  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "BackendAPI", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/backend/API.jadd:94")
  public boolean isNavigableLeftToRight() {
    return true;
  }

  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "BackendAPI", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/backend/API.jadd:96")
  public boolean isNavigableRightToLeft() {
    return true;
  }

  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "HelpAttributes", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Errors.jrag:57")
  public Relation relation() {
    // The child argument is null. The parent either answers or, by ASTNode's default, forwards the
    // question up the tree. A root without an answer fails on its null parent.
    return getParent().Define_relation(this, null);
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
