/*
 * Reads a Velocity directive's positional arguments as strings or integers. A missing argument
 * yields the supplied default, or fails with the given message, or else yields null.
 * parseIntParameter passes no default to parseParameter, so its own integer default is applied
 * after the lookup.
 */
package com.drabevo.vsuite.flow.printing.directives;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;

public abstract class AbstractDirective extends Directive {
    protected Integer parseIntParameter(InternalContextAdapter context, Node node, int index, Integer defaultValue, String requiredErrorMessage) {
        String value = parseParameter(context, node, index, null, requiredErrorMessage);

        // Reached when the argument is absent, because no default is passed down and a present
        // argument never evaluates to null.
        if (value == null) {
            if (defaultValue != null) {
                return defaultValue;
            }

            return null;
        }

        // A present argument that is not a plain integer makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(value);
    }

    protected String parseParameter(InternalContextAdapter context, Node node, int index, String defaultValue, String requiredErrorMessage) {
        Node child = null;

        // Any exception from the child lookup is treated the same as an absent argument.
        try {
            child = node.jjtGetChild(index);
        } catch (Exception e) {
        }

        if (child == null) {
            if (defaultValue != null) {
                return defaultValue;
            }

            if (requiredErrorMessage != null) {
                throw new IllegalArgumentException(requiredErrorMessage);
            }

            // Returning null with no default and no message lets callers use null to detect the
            // end of an optional argument list.
            return null;
        }

        // The child node is evaluated against the context; String.valueOf turns a null result into
        // the text "null".
        return String.valueOf(node.jjtGetChild(index).value(context));
    }
}
