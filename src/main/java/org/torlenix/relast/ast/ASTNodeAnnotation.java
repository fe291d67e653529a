/*
 * Declares the annotations that mark the members of the AST classes. Each one has RUNTIME
 * retention, so reflection can read it from a loaded class. Constructor and Source give the entry
 * points and origins of nodes and attributes; Token, Child, ListChild and OptChild name the
 * accessors of parts; Attribute gives the kind.
 */
package org.torlenix.relast.ast;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The annotations that describe the AST classes: their constructors, tokens, children and
 * attributes.
 */
public class ASTNodeAnnotation {
  /**
   * The kinds of attributes.
   */
  public enum Kind { SYN, INH, COLL }

  /**
   * The three arrays run in parallel, one entry for each constructor parameter in order.
   * ListComponent, for example, gives name {"ID","TypeUse"}, type {"String","SimpleTypeUse"} and
   * kind {"Token","Child"}.
   */
  @Target(ElementType.CONSTRUCTOR)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Constructor {
    String[] name();

    String[] type();

    String[] kind();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Token {
    String name();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Child {
    String name();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface ListChild {
    String name();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface OptChild {
    String name();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Attribute {
    Kind kind();
  }

  @Target(ElementType.METHOD)
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Source {
    /**
     * Paired with declaredAt, which holds a source path with the line after the colon.
     */
    String aspect();

    String declaredAt();
  }
}
