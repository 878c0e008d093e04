package retrofit2.converter.gson;

/**
 * The result type of calls whose reply carries no body worth reading: the status and headers,
 * which Transformers checks, are the whole answer.
 */
public class NoBodyEntity {
}
