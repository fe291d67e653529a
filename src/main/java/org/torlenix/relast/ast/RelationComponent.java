package org.torlenix.relast.ast;

/**
 * An end of a relation: the type that holds it (its TypeUse), the role name (its ID) and how many
 * targets it holds. A navigable end is stored in a token of its type and gets an API there.
 */
public abstract class RelationComponent extends SimpleTypeComponent implements Cloneable {
  public String prettyPrint() {
    // An unnamed end prints as its type alone.
    return getID().isEmpty() ? getTypeUse().toString() : getTypeUse() + "." + getID();
  }

  public String getImplAttributeName() {
    return "_impl_" + getID();
  }

  /**
   * Declares the token that stores the target of this end.
   */
  @Override
  public String generateAbstractGrammar() {
    return "<" + getImplAttributeName() + ":" + ofTypeDecl() + ">";
  }

  /**
   * Emits the API of this end on the type that holds it: a getter and a setter, or for a many end
   * a getter, an add and a remove method. In a bidirectional relation they also update the
   * opposite end, so that both sides stay consistent.
   */
  public void generateAPI(StringBuilder sb) {
    String holder = getTypeUse().decl().getID();
    String target = ofTypeDecl().getID();
    String unresolved = "Unresolved_" + target;
    // In a directed relation the opposite end is not navigable and is left alone.
    RelationComponent other = opposite().isNavigable() ? opposite() : null;
    if (multiplicityMany()) {
      String list = listInterface + "<" + target + ">";
      String field = ((ManyRelationComponent) this).getImplAttributeField();
      sb.append(ind(1) + "public " + list + " " + holder + "." + (useTorleNixNames ? "get" + nameCapitalized() + "List" : name()) + "() {\n");
      sb.append(ind(2) + list + " list = this." + field + ";\n");
      if (resolverHelper || serializer) {
        // Placeholders are replaced by the resolved targets, by their position in the list.
        sb.append(ind(2) + "if (list != null) {\n");
        sb.append(ind(3) + "for (int i = 0; i < list.size(); i++) {\n");
        sb.append(ind(4) + "if (list.get(i) instanceof " + unresolved + ") {\n");
        sb.append(ind(5) + "list.set(i, resolve" + nameCapitalized() + "ByToken(((" + unresolved + ") list.get(i)).getUnresolved_Token(), i));\n");
        sb.append(ind(4) + "}\n");
        sb.append(ind(3) + "}\n");
        sb.append(ind(2) + "}\n");
      }
      sb.append(ind(2) + "return list != null ? java.util.Collections.unmodifiableList(list) : java.util.Collections.emptyList();\n");
      sb.append(ind(1) + "}\n");

      sb.append(ind(1) + "public void " + holder + "." + (useTorleNixNames ? "add" : "addTo") + nameCapitalized() + "(" + target + " o) {\n");
      if (other != null && !other.multiplicityMany()) {
        // The new target leaves the list of its old partner.
        sb.append(ind(2) + "if (o.get" + other.getImplAttributeName() + "() != null) {\n");
        generateUnlink(sb, 3, "o.get" + other.getImplAttributeName() + "()", "o", "oldList");
        sb.append(ind(2) + "}\n");
      }
      generateLink(sb, 2, "this", "o", "list");
      if (other != null) {
        other.generateLink(sb, 2, "o", "this", "otherList");
      }
      sb.append(ind(1) + "}\n");

      sb.append(ind(1) + "public void " + holder + "." + (useTorleNixNames ? "remove" : "removeFrom") + nameCapitalized() + "(" + target + " o) {\n");
      generateUnlink(sb, 2, "this", "o", "list");
      if (other != null) {
        other.generateUnlink(sb, 2, "o", "this", "otherList");
      }
      sb.append(ind(1) + "}\n");
      return;
    }
    String impl = getImplAttributeName();
    sb.append(ind(1) + "public " + target + " " + holder + "." + (useTorleNixNames ? "get" + nameCapitalized() : name()) + "() {\n");
    if (resolverHelper || serializer) {
      sb.append(ind(2) + "if (get" + impl + "() instanceof " + unresolved + ") {\n");
      sb.append(ind(3) + "set" + impl + "(resolve" + nameCapitalized() + "ByToken(((" + unresolved + ") get" + impl + "()).getUnresolved_Token()));\n");
      sb.append(ind(2) + "}\n");
    }
    sb.append(ind(2) + "return get" + impl + "();\n");
    sb.append(ind(1) + "}\n");

    sb.append(ind(1) + "public void " + holder + ".set" + nameCapitalized() + "(" + target + " o) {\n");
    if (multiplicityOne()) {
      sb.append(ind(2) + "if (o == null) {\n");
      sb.append(ind(3) + "throw new RuntimeException(\"The mandatory relation " + name() + " of " + holder + " cannot be set to null.\");\n");
      sb.append(ind(2) + "}\n");
    }
    if (other != null) {
      // This node leaves its old target, and the new target leaves its old partner.
      sb.append(ind(2) + "if (get" + impl + "() != null) {\n");
      other.generateUnlink(sb, 3, "get" + impl + "()", "this", "otherList");
      sb.append(ind(2) + "}\n");
      if (!other.multiplicityMany()) {
        sb.append(ind(2) + "if (o != null && o.get" + other.getImplAttributeName() + "() != null) {\n");
        generateUnlink(sb, 3, "o.get" + other.getImplAttributeName() + "()", "o", "list");
        sb.append(ind(2) + "}\n");
      }
    }
    sb.append(ind(2) + "set" + impl + "(o);\n");
    if (other != null) {
      sb.append(ind(2) + "if (o != null) {\n");
      other.generateLink(sb, 3, "o", "this", "otherList");
      sb.append(ind(2) + "}\n");
    }
    sb.append(ind(1) + "}\n");
  }

  /**
   * Emits code that makes this end of owner hold element: a many end adds it to the stored list,
   * kept in a local of the given name; another end stores it.
   */
  private void generateLink(StringBuilder sb, int indent, String owner, String element, String list) {
    if (!multiplicityMany()) {
      sb.append(ind(indent) + owner + ".set" + getImplAttributeName() + "(" + element + ");\n");
      return;
    }
    sb.append(ind(indent) + listInterface + "<" + ofTypeDecl() + "> " + list + " = " + owner + "." + ((ManyRelationComponent) this).getImplAttributeField() + ";\n");
    sb.append(ind(indent) + "if (" + list + " == null) {\n");
    sb.append(ind(indent + 1) + list + " = new java.util.ArrayList<>();\n");
    sb.append(ind(indent) + "}\n");
    sb.append(ind(indent) + list + ".add(" + element + ");\n");
    sb.append(ind(indent) + owner + ".set" + getImplAttributeName() + "(" + list + ");\n");
  }

  /**
   * Emits code that makes this end of owner no longer hold element: a many end removes it from the
   * stored list, kept in a local of the given name; another end is cleared if it holds element.
   */
  private void generateUnlink(StringBuilder sb, int indent, String owner, String element, String list) {
    if (!multiplicityMany()) {
      sb.append(ind(indent) + "if (" + owner + ".get" + getImplAttributeName() + "() == " + element + ") {\n");
      sb.append(ind(indent + 1) + owner + ".set" + getImplAttributeName() + "(null);\n");
      sb.append(ind(indent) + "}\n");
      return;
    }
    sb.append(ind(indent) + listInterface + "<" + ofTypeDecl() + "> " + list + " = " + owner + "." + ((ManyRelationComponent) this).getImplAttributeField() + ";\n");
    sb.append(ind(indent) + "if (" + list + " != null && " + list + ".remove(" + element + ")) {\n");
    sb.append(ind(indent + 1) + owner + ".set" + getImplAttributeName() + "(" + list + ");\n");
    sb.append(ind(indent) + "}\n");
  }

  /**
   * Emits the attribute that creates the reference to a target, which the serializer writes when
   * references are made by hand. By default it is the target's unique id.
   */
  public void generateContextDependentRefCreation(StringBuilder sb) {
    sb.append(ind(1) + "// context-dependent reference creation\n");
    sb.append(ind(1) + "uncache " + getTypeUse().decl() + ".createRefTo" + getID() + "(" + ofTypeDecl() + " target);\n");
    sb.append(ind(1) + "syn String " + getTypeUse().decl() + ".createRefTo" + getID() + "(" + ofTypeDecl() + " target) {\n");
    sb.append(ind(2) + "// default to context-independent reference creation\n");
    sb.append(ind(2) + "return target.unique$Id();\n");
    sb.append(ind(1) + "}\n");
  }

  public abstract void generateContextDependentNameResolution(StringBuilder sb);

  /**
   * Emits the resolution of a reference of this one or optional end, as the many end does, but
   * without the position.
   */
  public void generateDirectedContextDependentNameResolution(StringBuilder sb) {
    if (serializer && !resolverHelper) {
      sb.append(ind(1) + ofTypeDecl() + " " + getTypeUse().decl() + ".resolve" + nameCapitalized() + "ByToken(String id) {\n");
      sb.append(ind(2) + "return (" + ofTypeDecl() + ") globallyResolveASTNodeByUID(id);\n");
      sb.append(ind(1) + "}\n");
    } else {
      sb.append(ind(1) + "// context-dependent name resolution\n");
      sb.append(ind(1) + "uncache " + getTypeUse().decl() + ".resolve" + nameCapitalized() + "ByToken(String id);\n");
      sb.append(ind(1) + "syn " + ofTypeDecl() + " " + getTypeUse().decl() + ".resolve" + nameCapitalized() + "ByToken(String id) {\n");
      sb.append(ind(2) + "// default to context-independent name resolution\n");
      sb.append(ind(2) + "return globallyResolve" + ofTypeDecl() + "ByToken(id);\n");
      sb.append(ind(1) + "}\n");
    }
  }

  /**
   * Emits the check that this end is set. Only a one end is mandatory, so nothing is written by
   * default.
   */
  public void generateLowerBoundCheck(StringBuilder sb) {
  }

  public RelationComponent() {
    super();
  }

  @Override
  public RelationComponent clone() throws CloneNotSupportedException {
    RelationComponent node = (RelationComponent) super.clone();
    return node;
  }

  @Override
  @Deprecated
  public abstract RelationComponent fullCopy();

  @Override
  public abstract RelationComponent treeCopyNoTransform();

  @Override
  public abstract RelationComponent treeCopy();

  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "HelpAttributes", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Errors.jrag:59")
  public boolean multiplicityOne() {
    return false;
  }

  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "HelpAttributes", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Errors.jrag:63")
  public boolean multiplicityMany() {
    return false;
  }

  /**
   * The type of the targets of this end, the type that the opposite end is written on.
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.SYN)
  @ASTNodeAnnotation.Source(aspect = "TypeAnalysis", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Analysis.jrag:15")
  public TypeDecl ofTypeDecl() {
    return opposite().getTypeUse().decl();
  }

  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "BackendAPI", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/backend/API.jadd:90")
  public boolean isNavigable() {
    return getParent().Define_isNavigable(this, null);
  }

  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.INH)
  @ASTNodeAnnotation.Source(aspect = "HelpAttributes", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Errors.jrag:53")
  public RelationComponent opposite() {
    return getParent().Define_opposite(this, null);
  }
}
