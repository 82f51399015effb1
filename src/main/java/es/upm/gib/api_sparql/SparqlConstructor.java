/*
 * Builds the text of a SPARQL SELECT query with Jena's query and syntax objects. Callers first
 * fill in result variables, triple patterns, comparison filters, an optional limit and sort
 * conditions through the setters and adders, then call generateQuery to assemble and serialize
 * them. The setters keep the caller's list itself, so a later adder call appends to that same
 * list. State builds up across calls and is never reset, so repeated generateQuery calls see every
 * earlier addition.
 */
package es.upm.gib.api_sparql;

import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.SortCondition;
import com.hp.hpl.jena.sparql.core.TriplePath;
import com.hp.hpl.jena.sparql.expr.E_Equals;
import com.hp.hpl.jena.sparql.expr.E_GreaterThan;
import com.hp.hpl.jena.sparql.expr.E_GreaterThanOrEqual;
import com.hp.hpl.jena.sparql.expr.E_LessThan;
import com.hp.hpl.jena.sparql.expr.E_LessThanOrEqual;
import com.hp.hpl.jena.sparql.expr.E_NotEquals;
import com.hp.hpl.jena.sparql.expr.Expr;
import com.hp.hpl.jena.sparql.expr.ExprVar;
import com.hp.hpl.jena.sparql.expr.nodevalue.NodeValueInteger;
import com.hp.hpl.jena.sparql.syntax.ElementFilter;
import com.hp.hpl.jena.sparql.syntax.ElementGroup;
import com.hp.hpl.jena.sparql.syntax.ElementPathBlock;

import java.util.ArrayList;
import java.util.List;

public class SparqlConstructor {

	
	private ArrayList<String> selectVars = new ArrayList<String>();
	private ArrayList<Triple> tripleList = new ArrayList<Triple>();
	private ArrayList<FilterExpression> filterExpressions = new ArrayList<FilterExpression>();
	/**
	 * A null limit means no LIMIT clause is emitted; it starts null.
	 */
	private Long limit;
	private List<SortCondition> orderBy = new ArrayList<SortCondition>();
	
	
	
	
	public void setSelectVars(ArrayList<String> selectVars) {
		this.selectVars = selectVars;
	}




	public void setTripleList(ArrayList<Triple> tripleList) {
		this.tripleList = tripleList;
	}




	public void setFilterExpressions(ArrayList<FilterExpression> filterExpressions) {
		this.filterExpressions = filterExpressions;
	}




	public void addSelectVar(String var) {
		selectVars.add(var);
	}
	
	


	public void setLimit(Long limit) {
		this.limit = limit;
	}




	public void setOrderBy(List<SortCondition> orderBy) {
		this.orderBy = orderBy;
	}




	public void addTriple(Triple t) {
		tripleList.add(t);
	}
	

	public void addConditionOfOrderBy(SortCondition sc) {
		orderBy.add(sc);
	}



	/**
	 * Triples become one basic graph pattern and filters are added alongside it in the same group,
	 * so every filter applies to the whole pattern.
	 */
	public String generateQuery() {
		
		Query query = new Query() ;
		
		
		for (String i : selectVars) {
			query.addResultVar(i);
		}
		
		
		//add triple if exists
		
		ElementPathBlock elementPathBlock = new ElementPathBlock() ;
		
		for(Triple t: tripleList) {
			// Origin and destination always become variables and the relation always becomes a
			// URI, so an origin a, relation r and destination b yield the pattern ?a <r> ?b;
			// constant subjects or objects cannot be expressed here.
			Node subjectNode = Node.createVariable(t.getOrigin());
			Node predicateNode = Node.createURI(t.getRelation());
			Node objectNode = Node.createVariable(t.getDestination());
			
			
			com.hp.hpl.jena.graph.Triple tJena = new com.hp.hpl.jena.graph.Triple(subjectNode, predicateNode, objectNode);
			TriplePath tpath = new TriplePath(tJena);
			elementPathBlock.addTriplePath(tpath);
		}
		
		query.setQuerySelectType() ;

		
		ElementGroup elementGroup = new ElementGroup();		
		elementGroup.addElement(elementPathBlock);
		
		for(FilterExpression fe: filterExpressions) {
			Expr left = null;
			Expr right = null;
			// CONSTANT operands are parsed as ints, so "5" becomes the literal 5 while a
			// non-numeric or out-of-range string throws NumberFormatException and aborts
			// generation.
			if(fe.getFirstOperandType().equals(FilterExpression.OperandType.VAR)) {
				left = new ExprVar(fe.getFirstOperand());				
			}else if(fe.getFirstOperandType().equals(FilterExpression.OperandType.CONSTANT)) {
				left = new NodeValueInteger(Integer.parseInt(fe.getFirstOperand()));
			}
			
			if(fe.getSecondOperandType().equals(FilterExpression.OperandType.VAR)) {
				right= new ExprVar(fe.getSecondOperand());				
			}else if(fe.getSecondOperandType().equals(FilterExpression.OperandType.CONSTANT)) {
				right = new NodeValueInteger(Integer.parseInt(fe.getSecondOperand()));
			}
			
			// An operator matching none of the six branches leaves temp null.
			Expr temp = null;
			if(fe.getOperator().equals(FilterExpression.Operator.EQUAL)) {
				temp = new E_Equals(left,right);
			}else if(fe.getOperator().equals(FilterExpression.Operator.GREATER)) {
				temp = new E_GreaterThan(left,right);
			}else if(fe.getOperator().equals(FilterExpression.Operator.GREATER_EQUAL)) {
				temp = new E_GreaterThanOrEqual(left,right);
			}else if(fe.getOperator().equals(FilterExpression.Operator.LESS)) {
				temp = new E_LessThan(left,right);
			}else if(fe.getOperator().equals(FilterExpression.Operator.LESS_EQUAL)) {
				temp = new E_LessThanOrEqual(left,right);
			}else if(fe.getOperator().equals(FilterExpression.Operator.NOT_EQUAL)) {
				temp = new E_NotEquals(left,right);
			}
			
			// A filter whose operator matched nothing is skipped silently rather than reported.
			if(temp!=null) {
				ElementFilter elementFilter = new ElementFilter(temp);
				elementGroup.addElementFilter(elementFilter);
			}
			
		}
		
		if(!elementGroup.isEmpty()) {
			query.setQueryPattern(elementGroup);
		}
		
		if(limit != null) {
			query.setLimit(limit);
		}
		
		// orderBy is null only after setOrderBy(null); in that case no ORDER BY clause is added.
		if(orderBy != null) {
			for(SortCondition sc : orderBy) {
				query.addOrderBy(sc);
			}
		}
		
		// Serializes the assembled Query as SPARQL text; no validation against an endpoint happens
		// here.
		return query.toString();
	}
	
}
