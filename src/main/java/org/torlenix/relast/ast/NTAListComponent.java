/*
 * Represents a list-valued component written between slashes with a trailing star in the grammar,
 * and emits JSON-pointer text that addresses its elements by index. serialize and deserialize emit
 * nothing, so no JSON entry is written or read for it. writeJsonPointer yields the tail
 * "/children/<ID>/<index>" and resolveJsonPointer consumes exactly those three segments. Two
 * cached attributes are kept, isList fixed at true and inConstructor fixed at false, and
 * flushAttrCache clears both.
 */
package org.torlenix.relast.ast;

import beaver.Symbol;

public class NTAListComponent extends SimpleTypeComponent implements Cloneable {

    public void serialize(StringBuilder builder, int indent) {

    }

    public void writeJsonPointer(StringBuilder builder) {
        // The emitted equation takes the element index, so each list element gets its own pointer.
        builder.append(ind(1) + "eq " + enclosingTypeDecl().getID() + ".get" + getID() + "(int index).jsonPointerInh() {\n");
        // Example: for enclosing type A and ID Items, element 3 gets its parent's pointer plus
        // "/children/Items/3".
        builder.append(ind(2) + "return this.jsonPointer() + \"/children/" + getID() + "/\" + index;\n");
        builder.append(ind(1) + "}\n");
    }

    public void resolveJsonPointer(StringBuilder builder) {
        // The fixed indents 4 and 5 place this case inside an enclosing switch at that depth in
        // the emitted text.
        builder.append(ind(4) + "case \"" + getID() + "\":\n");
        // pointer[index + 2] holds the element index: "3" becomes getItems(3). A non-numeric
        // segment makes Integer.valueOf throw NumberFormatException. Resolution then continues at
        // index + 3, past the "children", ID and index segments.
        builder.append(ind(5) + "return get" + getID() + "(Integer.valueOf(pointer[index + 2])).resolveJsonPointer(pointer, index + 3);\n");
    }

    @Override
    public void deserialize(StringBuilder builder, int indent) {

    }

    public String generateAbstractGrammar() {
        return "/" + super.generateAbstractGrammar() + "*/";
    }

    public NTAListComponent() {
        super();


    }

    public void init$Children() {
        // One slot, index 0, holds the TypeUse child.
        children = new ASTNode[1];
    }

    @ASTNodeAnnotation.Constructor(
            name = {"ID", "TypeUse"},
            type = {"String", "SimpleTypeUse"},
            kind = {"Token", "Child"}
    )
    public NTAListComponent(String p0, SimpleTypeUse p1) {
        setID(p0);
        setChild(p1, 0);
    }

    public NTAListComponent(Symbol p0, SimpleTypeUse p1) {
        // Unlike the String variant, setID(Symbol) also records the token's start and end
        // positions.
        setID(p0);
        setChild(p1, 0);
    }

    protected int numChildren() {
        return 1;
    }

    public boolean mayHaveRewrite() {
        return false;
    }

    public void flushAttrCache() {
        // Both attributes declared here are reset so their next calls recompute.
        super.flushAttrCache();
        isList_reset();
        inConstructor_reset();
    }

    public void flushCollectionCache() {
        super.flushCollectionCache();
    }

    public NTAListComponent clone() throws CloneNotSupportedException {
        NTAListComponent node = (NTAListComponent)super.clone();
        return node;
    }

    /**
     * Shallow copy with parent cleared and its own children array; the child nodes are shared
     * until a tree copy replaces them.
     */
    public NTAListComponent copy() {
        try {
            NTAListComponent node = this.clone();
            node.parent = null;
            if (this.children != null) {
                node.children = this.children.clone();
            }

            return node;
        } catch (CloneNotSupportedException e) {
            throw new Error("Error: clone not supported for " + this.getClass().getName());
        }
    }

    @Deprecated
    public NTAListComponent fullCopy() {
        return this.treeCopyNoTransform();
    }

    /**
     * Copies each non-null child read directly from the array; treeCopy differs only in reading
     * through getChild and recursing with treeCopy.
     */
    public NTAListComponent treeCopyNoTransform() {
        NTAListComponent tree = this.copy();
        if (this.children != null) {
            for(int i = 0; i < this.children.length; ++i) {
                ASTNode child = this.children[i];
                if (child != null) {
                    child = child.treeCopyNoTransform();
                    tree.setChild(child, i);
                }
            }
        }

        return tree;
    }

    public NTAListComponent treeCopy() {
        NTAListComponent tree = this.copy();
        if (this.children != null) {
            for(int i = 0; i < this.children.length; ++i) {
                ASTNode child = this.getChild(i);
                if (child != null) {
                    child = child.treeCopy();
                    tree.setChild(child, i);
                }
            }
        }

        return tree;
    }

    protected boolean is$Equal(ASTNode node) {
        // IDs are compared by reference with ==; the cast assumes node is of this class.
        return super.is$Equal(node) && this.tokenString_ID == ((NTAListComponent)node).tokenString_ID;
    }

    public void setID(String value) {
        this.tokenString_ID = value;
    }

    public void setID(Symbol symbol) {
        // Non-String lexeme values throw before any field changes; a null value is stored and read
        // back by getID as "".
        if (symbol.value != null && !(symbol.value instanceof String)) {
            throw new UnsupportedOperationException("setID is only valid for String lexemes");
        } else {
            this.tokenString_ID = (String)symbol.value;
            this.IDstart = symbol.getStart();
            this.IDend = symbol.getEnd();
        }
    }

    @ASTNodeAnnotation.Token(
            name = "ID"
    )
    public String getID() {
        return this.tokenString_ID != null ? this.tokenString_ID : "";
    }

    public void setTypeUse(SimpleTypeUse node) {
        this.setChild(node, 0);
    }

    @ASTNodeAnnotation.Child(
            name = "TypeUse"
    )
    public SimpleTypeUse getTypeUse() {
        // The cast relies on slot 0 holding a SimpleTypeUse, as the constructors and setTypeUse
        // put it there.
        return (SimpleTypeUse)this.getChild(0);
    }

    public SimpleTypeUse getTypeUseNoTransform() {
        return (SimpleTypeUse)this.getChildNoTransform(0);
    }

    protected boolean isList_visited = false;

    private void isList_reset() {
        this.isList_computed = null;
        this.isList_visited = false;
    }

    protected ASTState.Cycle isList_computed;
    protected boolean isList_value;

    @ASTNodeAnnotation.Attribute(
            kind = ASTNodeAnnotation.Kind.SYN
    )
    @ASTNodeAnnotation.Source(
            aspect = "ComponentAnalysis",
            declaredAt = "/home/developer/work/git/relast/src/main/torlenix/Analysis.jrag:199"
    )
    public boolean isList() {
        this.state();
        // Null means not yet computed, NON_CYCLE means final, and a cycle object means valid only
        // for that evaluation round; the visited flag turns re-entry into an exception.
        if (this.isList_computed == ASTState.NON_CYCLE || this.isList_computed == this.state().cycle()) {
            return this.isList_value;
        } else if (this.isList_visited) {
            throw new RuntimeException("Circular definition of attribute Component.isList().");
        } else {
            this.isList_visited = true;
            // The only value ever assigned, so isList is always true here.
            this.isList_value = true;
            if (this.state().inCircle()) {
                this.isList_computed = this.state().cycle();
            } else {
                this.isList_computed = ASTState.NON_CYCLE;
            }

            this.isList_visited = false;
            return this.isList_value;
        }
    }

    protected boolean inConstructor_visited = false;

    private void inConstructor_reset() {
        this.inConstructor_computed = null;
        this.inConstructor_visited = false;
    }

    protected ASTState.Cycle inConstructor_computed;
    protected boolean inConstructor_value;

    @ASTNodeAnnotation.Attribute(
            kind = ASTNodeAnnotation.Kind.SYN
    )
    @ASTNodeAnnotation.Source(
            aspect = "Constructors",
            declaredAt = "/home/developer/work/git/relast/src/main/torlenix/Analysis.jrag:276"
    )
    public boolean inConstructor() {
        this.state();
        // Same caching scheme as isList, but with false as the only value ever assigned.
        if (this.inConstructor_computed == ASTState.NON_CYCLE || this.inConstructor_computed == this.state().cycle()) {
            return this.inConstructor_value;
        } else if (this.inConstructor_visited) {
            throw new RuntimeException("Circular definition of attribute Component.inConstructor().");
        } else {
            this.inConstructor_visited = true;
            this.inConstructor_value = false;
            if (this.state().inCircle()) {
                this.inConstructor_computed = this.state().cycle();
            } else {
                this.inConstructor_computed = ASTState.NON_CYCLE;
            }

            this.inConstructor_visited = false;
            return this.inConstructor_value;
        }
    }

    public ASTNode rewriteTo() {
        return super.rewriteTo();
    }

    public boolean canRewrite() {
        return false;
    }
}
