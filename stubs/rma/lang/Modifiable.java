package rma.lang;

/**
 * Stand-in for the host program's interface of the same name, which no registry serves: only the
 * member that this library implements.
 */
public interface Modifiable
{
    boolean isModified();
}
