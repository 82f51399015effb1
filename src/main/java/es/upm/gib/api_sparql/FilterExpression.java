/*
 * Holds a two-operand SPARQL comparison as plain data: each operand string with a flag telling
 * whether it is a variable or a constant, and the operator. The constructor stores what it is
 * given without checks, so null operands or types pass through. ConnectedGraph reads these filters
 * and merges the two variables of an EQUAL filter into one node when isVariableBound holds.
 */
package es.upm.gib.api_sparql;

/**
 * A SPARQL filter with two operands and a comparison operator.
 *
 */
public class FilterExpression {

    public enum OperandType {VAR, CONSTANT}

    public enum Operator {EQUAL, NOT_EQUAL, LESS, LESS_EQUAL, GREATER, GREATER_EQUAL}

    private String firstOperand;
    private OperandType firstOperandType;
    private String secondOperand;
    private OperandType secondOperandType;
    private Operator operator;

    public FilterExpression(String firstOperand, OperandType firstOperandType, String secondOperand, OperandType secondOperandType, Operator operator) {
        this.firstOperand = firstOperand;
        this.firstOperandType = firstOperandType;
        this.secondOperand = secondOperand;
        this.secondOperandType = secondOperandType;
        this.operator = operator;
    }

    public String getFirstOperand() {
        return firstOperand;
    }

    public String getSecondOperand() {
        return secondOperand;
    }

    public OperandType getFirstOperandType() {
        return firstOperandType;
    }

    public OperandType getSecondOperandType() {
        return secondOperandType;
    }

    public Operator getOperator() {
        return operator;
    }

    /**
     * @return true when both operands are variables
     */
    public boolean isVariableBound() {
        // Both sides must be VAR; a variable compared with a constant, or two constants, gives
        // false.
        return firstOperandType == OperandType.VAR && secondOperandType == OperandType.VAR;
    }
}
