/*
 * Builds text output from the tree rooted here: generateAbstractGrammar writes one grammar line
 * per type plus the navigable relation ends that type holds, and generateAspect writes the
 * relation API, a lower-bound check and, under the resolverHelper and serializer flags, reference
 * resolution stubs and a JSON serializer. The helpers navigableEnds, targetTypes and
 * collectMembers scan the two child lists, types in slot 0 and relations in slot 1, and feed each
 * generator. The grammar and the aspect both emit the Unresolved_ placeholder material under the
 * same flag test, so outputs made with the same flags agree. The node also answers inherited
 * lookups at the top of the tree and gathers error messages.
 */
package org.torlenix.relast.ast;

/**
 * The root: the type declarations in slot 0 and the relations in slot 1. It collects the errors,
 * answers the inherited attributes at the top of the tree and writes the abstract grammar and the
 * aspects for TorleNix.
 */
public class Program extends ASTNode<ASTNode> implements Cloneable {
  /**
   * @return the abstract grammar: each type with its components and the tokens of the navigable
   *     relation ends it holds, and the placeholder types of the reference resolution
   */
  public String generateAbstractGrammar() {
    StringBuilder sb = new StringBuilder();
    for (TypeDecl decl : getTypeDeclList()) {
      // A type B with supertype A starts as "B : A"; an abstract type gets the "abstract " prefix,
      // and the line is closed with ";" below.
      sb.append((decl.getAbstract() ? "abstract " : "") + decl.getID());
      if (decl.hasSuper()) {
        sb.append(" : " + decl.getSuper());
      }
      StringBuilder components = new StringBuilder();
      for (Component component : decl.getComponentList()) {
        components.append(" " + component.generateAbstractGrammar());
      }
      // Relation ends are appended after the type's own components, in relation order, so the
      // declared components come first in the production.
      for (RelationComponent end : navigableEnds(decl)) {
        components.append(" " + end.generateAbstractGrammar());
      }
      // A type with neither components nor navigable ends prints as a bare "B;" with no "::="
      // part.
      if (components.length() > 0) {
        sb.append(" ::=" + components);
      }
      sb.append(";\n");
    }
    // Each placeholder is declared as a subtype of its target, so createRefDirection in the aspect
    // can return one where the target type is expected; the same flag test guards both.
    if (resolverHelper || serializer) {
      for (TypeDecl target : targetTypes()) {
        sb.append("Unresolved_" + target + " : " + target + " ::= <Unresolved_Token:String>;\n");
      }
    }
    return sb.toString();
  }

  /**
   * @return the aspects: the relation API with the lower-bound check, and, when asked for, the
   *     reference resolution and the serializer
   */
  public String generateAspect() {
    StringBuilder sb = new StringBuilder();
    sb.append("aspect RelAstAPI {\n");
    for (Relation relation : getRelationList()) {
      // Each relation writes its own API; the lower-bound check follows without any flag test, so
      // it is present even without the resolver or serializer options.
      relation.generateAPI(sb);
    }
    generateLowerBoundCheck(sb);
    sb.append("}\n");
    if (resolverHelper || serializer) {
      sb.append("\naspect RefResolverStubs {\n");
      generateRefResolverStubs(sb);
      sb.append("}\n");
    }
    if (serializer) {
      sb.append("\naspect Serializer {\n");
      generateSerializer(sb);
      sb.append("}\n");
    }
    return sb.toString();
  }

  /**
   * @return the navigable relation ends that the given type holds, in the order of the relations
   */
  private java.util.List<RelationComponent> navigableEnds(TypeDecl decl) {
    java.util.List<RelationComponent> ends = new java.util.ArrayList<>();
    for (Relation relation : getRelationList()) {
      for (RelationComponent end : new RelationComponent[] {relation.getLeft(), relation.getRight()}) {
        // The end belongs to decl only when its own type use resolves to this exact declaration
        // (identity, not name); ends held by a supertype are not included, which collectMembers
        // makes up for.
        if (end.isNavigable() && end.getTypeUse().decl() == decl) {
          ends.add(end);
        }
      }
    }
    return ends;
  }

  /**
   * @return the types that navigable relation ends point to, each once
   */
  private java.util.Set<TypeDecl> targetTypes() {
    java.util.Set<TypeDecl> targets = new java.util.LinkedHashSet<>();
    for (Relation relation : getRelationList()) {
      for (RelationComponent end : new RelationComponent[] {relation.getLeft(), relation.getRight()}) {
        if (end.isNavigable()) {
          // The LinkedHashSet drops a type named by several ends and keeps first-seen order, so
          // the generated output is stable between runs.
          targets.add(end.ofTypeDecl());
        }
      }
    }
    return targets;
  }

  private void generateLowerBoundCheck(StringBuilder sb) {
    String pairs = listInterface + "<Pair<ASTNode, String>>";
    sb.append(ind(1) + "public " + pairs + " ASTNode.violatedLowerBounds() {\n");
    sb.append(ind(2) + pairs + " list = new java.util.ArrayList<>();\n");
    // The public entry point creates the list and starts the walk; the default walk descends into
    // every child, so violations anywhere in the subtree land in one list.
    sb.append(ind(2) + "computeLowerBoundsViolations(list);\n");
    sb.append(ind(2) + "return list;\n");
    sb.append(ind(1) + "}\n");
    sb.append(ind(1) + "public void ASTNode.computeLowerBoundsViolations(" + pairs + " list) {\n");
    sb.append(ind(2) + "for (int i = 0; i < getNumChild(); i++) {\n");
    sb.append(ind(3) + "getChild(i).computeLowerBoundsViolations(list);\n");
    sb.append(ind(2) + "}\n");
    sb.append(ind(1) + "}\n");
    for (TypeDecl decl : getTypeDeclList()) {
      StringBuilder checks = new StringBuilder();
      for (RelationComponent end : navigableEnds(decl)) {
        // Each end appends its own check text; when no end appends anything the builder stays
        // empty for this type.
        end.generateLowerBoundCheck(checks);
      }
      // Only types that hold a mandatory end get a check; the others inherit theirs.
      if (checks.length() > 0) {
        sb.append(ind(1) + "public void " + decl + ".computeLowerBoundsViolations(" + pairs + " list) {\n");
        sb.append(checks);
        // The override calls super, so children and inherited checks are still visited after this
        // type's own checks.
        sb.append(ind(2) + "super.computeLowerBoundsViolations(list);\n");
        sb.append(ind(1) + "}\n");
      }
    }
    // Pair holds the two values reported for each violation, a node and a string.
    sb.append(ind(1) + "public class Pair<T1, T2> {\n");
    sb.append(ind(2) + "public final T1 _1;\n");
    sb.append(ind(2) + "public final T2 _2;\n");
    sb.append(ind(2) + "public Pair(T1 _1, T2 _2) {\n");
    sb.append(ind(3) + "this._1 = _1;\n");
    sb.append(ind(3) + "this._2 = _2;\n");
    sb.append(ind(2) + "}\n");
    sb.append(ind(1) + "}\n");
  }

  private void generateRefResolverStubs(StringBuilder sb) {
    for (Relation relation : getRelationList()) {
      relation.generateContextDependentNameResolution(sb);
    }
    for (Relation relation : getRelationList()) {
      relation.generateContextDependentRefCreation(sb);
    }
    for (TypeDecl target : targetTypes()) {
      if (resolverHelper) {
        sb.append(ind(1) + "// context-independent name resolution\n");
        sb.append(ind(1) + "uncache ASTNode.globallyResolve" + target + "ByToken(String id);\n");
        sb.append(ind(1) + "syn " + target + " ASTNode.globallyResolve" + target + "ByToken(String id) {\n");
        sb.append(ind(2) + "return (" + target + ") globallyResolveASTNodeByUID(id);\n");
        sb.append(ind(1) + "}\n");
      }
      // createRefDirection wraps the given id in a new Unresolved_ node returned in place of the
      // target, so a relation can be set before the referenced node is found, as the deserializer
      // does.
      sb.append(ind(1) + "public static " + target + " " + target + ".createRefDirection(String id) {\n");
      sb.append(ind(2) + "Unresolved_" + target + " unresolvedNode = new Unresolved_" + target + "();\n");
      sb.append(ind(2) + "unresolvedNode.setUnresolved_Token(id);\n");
      sb.append(ind(2) + "return unresolvedNode;\n");
      sb.append(ind(1) + "}\n\n");
    }
    sb.append(ind(1) + "protected String ASTNode.unique$Id = null;\n");
    sb.append(ind(1) + "public String ASTNode.unique$Id() {\n");
    sb.append(ind(2) + "if (unique$Id == null) {\n");
    // The id is drawn from a random UUID on first request and then kept, so a node serialized
    // twice writes the same id.
    sb.append(ind(3) + "unique$Id = java.util.UUID.randomUUID().toString();\n");
    sb.append(ind(2) + "}\n");
    sb.append(ind(2) + "return unique$Id;\n");
    sb.append(ind(1) + "}\n");
    sb.append(ind(1) + "public ASTNode ASTNode.globallyResolveASTNodeByUID(String uid) {\n");
    sb.append(ind(2) + "ASTNode root = this;\n");
    // Resolution always starts from the root, so any node in the tree can resolve the id of any
    // other node.
    sb.append(ind(2) + "while (root.getParent() != null) {\n");
    sb.append(ind(3) + "root = root.getParent();\n");
    sb.append(ind(2) + "}\n");
    // With JSON pointers the id is itself a path from the root, so resolution follows the path
    // instead of searching.
    if (jsonPointer) {
      sb.append(ind(2) + "return root.resolveJsonPointer(uid);\n");
    } else {
      sb.append(ind(2) + "java.util.Deque<ASTNode> nodes = new java.util.ArrayDeque<>();\n");
      sb.append(ind(2) + "nodes.push(root);\n");
      sb.append(ind(2) + "while (!nodes.isEmpty()) {\n");
      sb.append(ind(3) + "ASTNode node = nodes.pop();\n");
      // The search reads the field rather than calling unique$Id(), so it assigns no new ids and a
      // node that never got one cannot match.
      sb.append(ind(3) + "if (uid.equals(node.unique$Id)) {\n");
      sb.append(ind(4) + "return node;\n");
      sb.append(ind(3) + "}\n");
      sb.append(ind(3) + "for (int i = 0; i < node.getNumChild(); i++) {\n");
      // Children are pushed on a stack, so the search is depth first and returns the first match
      // it pops, or null after visiting the whole tree.
      sb.append(ind(4) + "nodes.push(node.getChild(i));\n");
      sb.append(ind(3) + "}\n");
      sb.append(ind(2) + "}\n");
      sb.append(ind(2) + "return null;\n");
    }
    sb.append(ind(1) + "}\n");
  }

  private void generateSerializer(StringBuilder sb) {
    String generator = "com.fasterxml.jackson.core.JsonGenerator";
    sb.append(ind(1) + "public class DeserializationException extends Exception {\n");
    sb.append(ind(2) + "public DeserializationException(String message) {\n");
    sb.append(ind(3) + "super(message);\n");
    sb.append(ind(2) + "}\n");
    sb.append(ind(1) + "}\n\n");
    sb.append(ind(1) + "public void ASTNode.serialize(java.io.File file) throws java.io.IOException {\n");
    // The file variant writes UTF-8 with pretty printing; closing the generator at the end flushes
    // the output to the file.
    sb.append(ind(2) + generator + " g = new com.fasterxml.jackson.core.JsonFactory().createGenerator(file, com.fasterxml.jackson.core.JsonEncoding.UTF8);\n");
    sb.append(ind(2) + "g.useDefaultPrettyPrinter();\n");
    sb.append(ind(2) + "serialize(g);\n");
    sb.append(ind(2) + "g.close();\n");
    sb.append(ind(1) + "}\n");
    sb.append(ind(1) + "public void ASTNode.serialize(" + generator + " g, String field) throws java.io.IOException {\n");
    // The field variant writes the name first, so a child can appear as a named field inside the
    // enclosing object.
    sb.append(ind(2) + "g.writeFieldName(field);\n");
    sb.append(ind(2) + "serialize(g);\n");
    sb.append(ind(1) + "}\n");
    sb.append(ind(1) + "public void ASTNode.serialize(" + generator + " g) throws java.io.IOException {\n");
    // The base method throws, so a node type that gets no override below fails with an IOException
    // naming its class.
    sb.append(ind(2) + "throw new java.io.IOException(\"unable to serialize \" + getClass().getName());\n");
    sb.append(ind(1) + "}\n\n");
    for (TypeDecl decl : getTypeDeclList()) {
      java.util.List<Component> components = new java.util.ArrayList<>();
      java.util.List<RelationComponent> ends = new java.util.ArrayList<>();
      // Members are collected along the supertype chain, supertype first, so a subtype's object
      // also holds every inherited child and relation end.
      collectMembers(decl, components, ends);

      sb.append(ind(1) + "public void " + decl + ".serialize(" + generator + " g) throws java.io.IOException {\n");
      sb.append(ind(2) + "g.writeStartObject();\n");
      // The "k" field names the concrete type, which deserialize reads back to pick the subtype to
      // build; "id" carries the node's unique id.
      sb.append(ind(2) + "g.writeStringField(\"k\", \"" + decl + "\");\n");
      sb.append(ind(2) + "g.writeStringField(\"id\", unique$Id());\n");
      sb.append(ind(2) + "g.writeObjectFieldStart(\"children\");\n");
      for (Component component : components) {
        component.serialize(sb, 2);
      }
      sb.append(ind(2) + "g.writeEndObject();\n");
      sb.append(ind(2) + "g.writeObjectFieldStart(\"relations\");\n");
      for (RelationComponent end : ends) {
        end.serialize(sb, 2);
      }
      sb.append(ind(2) + "g.writeEndObject();\n");
      sb.append(ind(2) + "g.writeEndObject();\n");
      sb.append(ind(1) + "}\n");

      sb.append(ind(1) + "public static " + decl + " " + decl + ".deserialize(java.io.File file) throws java.io.IOException, DeserializationException {\n");
      sb.append(ind(2) + "return deserialize(new com.fasterxml.jackson.databind.ObjectMapper().readTree(file));\n");
      sb.append(ind(1) + "}\n");
      sb.append(ind(1) + "public static " + decl + " " + decl + ".deserialize(" + jsonNodeType + " node) throws DeserializationException {\n");
      // Every direct or indirect subtype, in declaration order, gets an equality test on "k"; with
      // C : B : A, A.deserialize given "C" jumps straight to C.deserialize.
      for (TypeDecl subtype : getTypeDeclList()) {
        if (subtype != decl && isSubtype(subtype, decl)) {
          sb.append(ind(2) + "if (node.get(\"k\").asText().equals(\"" + subtype + "\")) {\n");
          sb.append(ind(3) + "return " + subtype + ".deserialize(node);\n");
          sb.append(ind(2) + "}\n");
        }
      }
      // An abstract type reaching this point matched no subtype and can only throw.
      if (decl.getAbstract()) {
        sb.append(ind(2) + "throw new DeserializationException(\"unable to deserialize \" + node.get(\"k\").asText() + \" as abstract type " + decl + "\");\n");
        sb.append(ind(1) + "}\n");
        continue;
      }
      sb.append(ind(2) + decl + " element = new " + decl + "();\n");
      // Restoring the stored id lets ids that relation fields wrote with unique$Id() match this
      // node again after loading.
      sb.append(ind(2) + "element.unique$Id = node.get(\"id\").asText();\n");
      sb.append(ind(2) + jsonNodeType + " children = node.get(\"children\");\n");
      for (Component component : components) {
        if (component.inConstructor()) {
          // Only components whose inConstructor() holds are read, each only when its field was
          // written, so an absent optional child leaves the element's default.
          sb.append(ind(2) + "if (children.has(\"" + component.getID() + "\")) {\n");
          component.deserialize(sb, 3);
          sb.append(ind(2) + "}\n");
        }
      }
      sb.append(ind(2) + jsonNodeType + " relations = node.get(\"relations\");\n");
      for (RelationComponent end : ends) {
        // Relation ends are read after all children, each only when present, so a missing optional
        // end stays empty.
        sb.append(ind(2) + "if (relations.has(\"" + end.getID() + "\")) {\n");
        end.deserialize(sb, 3);
        sb.append(ind(2) + "}\n");
      }
      sb.append(ind(2) + "return element;\n");
      sb.append(ind(1) + "}\n");
    }
    // JSON pointer support is appended inside the serializer aspect, so it is only generated
    // together with the serializer.
    if (jsonPointer) {
      generateJsonPointer(sb);
    }
  }

  private void generateJsonPointer(StringBuilder sb) {
    sb.append("\n" + ind(1) + "syn String ASTNode.jsonPointer() {\n");
    // The root has the empty pointer; any other node asks its parent through the inherited
    // attribute, and an OptComponent's equation, for example, yields the parent's pointer plus
    // "/children/C" for a child C.
    sb.append(ind(2) + "if (getParent() == null) {\n");
    sb.append(ind(3) + "return \"\";\n");
    sb.append(ind(2) + "}\n");
    sb.append(ind(2) + "return jsonPointerInh();\n");
    sb.append(ind(1) + "}\n");
    sb.append(ind(1) + "inh String ASTNode.jsonPointerInh();\n");
    for (TypeDecl decl : getTypeDeclList()) {
      for (Component component : decl.getComponentList()) {
        component.writeJsonPointer(sb);
      }
    }
    sb.append(ind(1) + "public ASTNode ASTNode.resolveJsonPointer(String pointer) {\n");
    // Splitting with limit -1 keeps empty parts, and index 1 skips the empty part before the
    // leading slash: "/children/C" becomes ["", "children", "C"], so the walk starts at
    // "children".
    sb.append(ind(2) + "return resolveJsonPointer(pointer.split(\"/\", -1), 1);\n");
    sb.append(ind(1) + "}\n");
    sb.append(ind(1) + "ASTNode ASTNode.resolveJsonPointer(String[] pointer, int index) {\n");
    // The base case succeeds only when every part is used: the root pointer "" splits to [""],
    // index 1 equals the length, and the node itself is returned.
    sb.append(ind(2) + "return index == pointer.length ? this : null;\n");
    sb.append(ind(1) + "}\n");
    for (TypeDecl decl : getTypeDeclList()) {
      StringBuilder cases = new StringBuilder();
      for (Component component : decl.getComponentList()) {
        component.resolveJsonPointer(cases);
      }
      // A child that the type does not hold itself is looked up in its supertype.
      if (cases.length() > 0) {
        sb.append(ind(1) + "ASTNode " + decl + ".resolveJsonPointer(String[] pointer, int index) {\n");
        // A type with cases checks for "children" and switches on the next part; an OptComponent
        // case recurses on its child with index + 2, which is 3 for "/children/C" and ends the
        // walk.
        sb.append(ind(2) + "if (index < pointer.length && pointer[index].equals(\"children\")) {\n");
        sb.append(ind(3) + "switch (pointer[index + 1]) {\n");
        sb.append(cases);
        sb.append(ind(3) + "}\n");
        sb.append(ind(2) + "}\n");
        // A part this type does not match goes to the supertype's method, ending at the base case
        // above.
        sb.append(ind(2) + "return super.resolveJsonPointer(pointer, index);\n");
        sb.append(ind(1) + "}\n");
      }
    }
  }

  /**
   * Collects the components and the navigable relation ends of the type and of its supertypes,
   * those of the supertypes first.
   */
  private void collectMembers(TypeDecl decl, java.util.List<Component> components, java.util.List<RelationComponent> ends) {
    // Recursion stops at a type with no supertype or whose supertype does not resolve, so such a
    // chain is cut rather than failing.
    if (decl.hasSuper() && decl.getSuper().decl() != null) {
      collectMembers(decl.getSuper().decl(), components, ends);
    }
    for (Component component : decl.getComponentList()) {
      components.add(component);
    }
    ends.addAll(navigableEnds(decl));
  }

  /**
   * @return whether decl is the type or one of its direct or indirect supertypes
   */
  private boolean isSubtype(TypeDecl type, TypeDecl decl) {
    if (type == decl) {
      return true;
    }
    // Walks up the supertype chain one step per call and returns false as soon as a type has no
    // resolvable supertype.
    return type.hasSuper() && type.getSuper().decl() != null && isSubtype(type.getSuper().decl(), decl);
  }

  public Program() {
    super();
  }

  @Override
  public void init$Children() {
    children = new ASTNode[2];
    // Both lists start empty, so getTypeDeclList and getRelationList return lists on a new root
    // rather than null.
    setChild(new List(), 0);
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
  public Program clone() throws CloneNotSupportedException {
    Program node = (Program) super.clone();
    return node;
  }

  @Override
  public Program copy() {
    try {
      Program node = (Program) clone();
      node.parent = null;
      if (children != null) {
        node.children = (ASTNode[]) children.clone();
      }
      return node;
    } catch (CloneNotSupportedException e) {
    }
    throw new Error("Error: clone not supported for " + getClass().getName());
  }

  @Override
  @Deprecated
  public Program fullCopy() {
    return treeCopyNoTransform();
  }

  @Override
  public Program treeCopyNoTransform() {
    Program tree = (Program) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
        ASTNode child = (ASTNode) children[i];
        if (child != null) {
          child = child.treeCopyNoTransform();
          tree.setChild(child, i);
        }
      }
    }
    return tree;
  }

  @Override
  public Program treeCopy() {
    Program tree = (Program) copy();
    if (children != null) {
      for (int i = 0; i < children.length; ++i) {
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
    return super.is$Equal(node);
  }

  @ASTNodeAnnotation.ListChild(
      name = "TypeDecl")
  public List<TypeDecl> getTypeDeclList() {
    return (List<TypeDecl>) getChild(0);
  }

  @ASTNodeAnnotation.ListChild(
      name = "Relation")
  public List<Relation> getRelationList() {
    return (List<Relation>) getChild(1);
  }

  /**
   * @attribute coll
   * @aspect Errors
   */
  @ASTNodeAnnotation.Attribute(kind = ASTNodeAnnotation.Kind.COLL)
  @ASTNodeAnnotation.Source(aspect = "Errors", declaredAt = "/data/git/torlenix-relast/src/main/torlenix/Errors.jrag:3")
  public java.util.Set<ErrorMessage> errors() {
    // Every node that contributes is first collected, then asked for its errors, which the sorted
    // set orders by file, line and column.
    java.util.Map<ASTNode, java.util.Set<ASTNode>> contributorMap = new java.util.IdentityHashMap<>();
    collect_contributors_Program_errors(this, contributorMap);
    java.util.Set<ErrorMessage> errors = new java.util.TreeSet<>();
    // A tree with no contributing node yields an empty set through the default.
    for (ASTNode contributor : contributorMap.getOrDefault(this, java.util.Collections.emptySet())) {
      contributor.contributeTo_Program_errors(errors);
    }
    return errors;
  }

  @Override
  public TypeDecl Define_lookupType(ASTNode _callerNode, ASTNode _childNode, String name) {
    for (TypeDecl decl : getTypeDeclList()) {
      // A linear search by ID: with duplicate names the first declaration wins, and an unknown
      // name gives null.
      if (decl.getID().equals(name)) {
        return decl;
      }
    }
    return null;
  }

  @Override
  protected boolean canDefine_lookupType(ASTNode _callerNode, ASTNode _childNode, String name) {
    return true;
  }

  /**
   * At the top of the tree a node is not a token, has no enclosing file, relation, opposite end or
   * enclosing type, and is neither navigable nor the target of a directed relation; these
   * definitions supply those defaults.
   */
  @Override
  public boolean Define_isToken(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  @Override
  protected boolean canDefine_isToken(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public ContainedInFile Define_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    return null;
  }

  @Override
  protected boolean canDefine_enclosingFileContainer(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public Relation Define_relation(ASTNode _callerNode, ASTNode _childNode) {
    return null;
  }

  @Override
  protected boolean canDefine_relation(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public boolean Define_isNavigable(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  @Override
  protected boolean canDefine_isNavigable(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public boolean Define_isTargetOfDirectedRelation(ASTNode _callerNode, ASTNode _childNode) {
    return false;
  }

  @Override
  protected boolean canDefine_isTargetOfDirectedRelation(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public RelationComponent Define_opposite(ASTNode _callerNode, ASTNode _childNode) {
    return null;
  }

  @Override
  protected boolean canDefine_opposite(ASTNode _callerNode, ASTNode _childNode) {
    return true;
  }

  @Override
  public TypeDecl Define_enclosingTypeDecl(ASTNode _callerNode, ASTNode _childNode) {
    return null;
  }

  @Override
  protected boolean canDefine_enclosingTypeDecl(ASTNode _callerNode, ASTNode _childNode) {
    return true;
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
