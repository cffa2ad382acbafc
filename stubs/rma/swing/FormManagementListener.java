package rma.swing;

/**
 * Stand-in for the host program's interface of the same name, which no registry serves: only the
 * member that this library implements.
 */
public interface FormManagementListener
{
    void clearPerformed();
}
