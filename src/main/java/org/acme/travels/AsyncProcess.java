/*
 * Defines a workflow named async and exposes it as a Spring component whose instances are bound to
 * AsyncModel. process() builds the node graph. A start node runs a logging script and calls the
 * hello service task, then logs again and waits for a bye signal. It then logs, calls the bye
 * service task, logs, waits for a complete signal and ends. Both service tasks read the process
 * variable name and write their response into the variables hello and bye. The constructors give
 * the two task handlers to the superclass so the engine can dispatch the service calls, and the
 * createInstance overloads wrap an engine runtime in an AsyncProcessInstance.
 */
package org.acme.travels;

import java.time.LocalDateTime;
import java.util.Arrays;

import org.jbpm.process.core.datatype.DataTypeResolver;
import org.jbpm.ruleflow.core.RuleFlowProcessFactory;
import org.jbpm.ruleflow.core.factory.ActionNodeFactory;
import org.jbpm.ruleflow.core.factory.EndNodeFactory;
import org.jbpm.ruleflow.core.factory.EventNodeFactory;
import org.jbpm.ruleflow.core.factory.StartNodeFactory;
import org.jbpm.ruleflow.core.factory.WorkItemNodeFactory;
import org.jbpm.workflow.core.impl.DataAssociation;
import org.jbpm.workflow.core.impl.DataDefinition;
import org.kie.api.runtime.process.WorkflowProcessInstance;
import org.kie.kogito.Model;
import org.kie.kogito.app.Application;
import org.kie.kogito.correlation.CompositeCorrelation;
import org.kie.kogito.correlation.CorrelationService;
import org.kie.kogito.handlers.HelloService_bye_8_Handler;
import org.kie.kogito.handlers.HelloService_hello_9_Handler;
import org.kie.kogito.process.impl.AbstractProcess;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name async, the same id that process() gives the definition.
 */
@Component("async")
public class AsyncProcess extends AbstractProcess<AsyncModel> {

    
    public AsyncProcess(Application app, CorrelationService correlations) {
        // Creates its own handler objects instead of receiving them from the container, then
        // delegates so that registration and activate() follow the same path as the injected
        // constructor.
        this(app, correlations, new HelloService_bye_8_Handler(), new HelloService_hello_9_Handler());
    }

    /**
     * Spring injects through this constructor, and the two handlers it receives are the ones that
     * serve the hello and bye service tasks.
     */
    @Autowired
    public AsyncProcess(Application app, CorrelationService correlations, HelloService_bye_8_Handler helloService_bye_8_Handler, HelloService_hello_9_Handler helloService_hello_9_Handler) {
        super(app, Arrays.asList(helloService_bye_8_Handler, helloService_hello_9_Handler), correlations);
        // activate() runs only after super() has received the handler list and the correlation
        // service.
        this.activate();
    }

    /**
     * Unlike the other two constructors, this one neither passes handlers to the superclass nor
     * calls activate().
     */
    public AsyncProcess() {
    }

    @Override
    public AsyncProcessInstance createInstance(AsyncModel value) {
        // The given model becomes the instance's variable holder, with no business key or
        // correlation attached.
        return new AsyncProcessInstance(this, value, this.createProcessRuntime());
    }
    
    @Override
    public AsyncProcessInstance createInstance(String businessKey, AsyncModel value) {
        // Same as the single-argument form, but tags the instance with the caller's business key.
        return new AsyncProcessInstance(this, value, businessKey, this.createProcessRuntime());
    }
    
    @Override
    public AsyncProcessInstance createInstance(String businessKey, CompositeCorrelation correlation, AsyncModel value) {
        // Adds a composite correlation on top of the business key so the instance can also be tied
        // to that correlation.
        return new AsyncProcessInstance(this, value, businessKey, this.createProcessRuntime(), correlation);
    }

    @Override
    public AsyncModel createModel() {
        // Returns an empty model, which the two overloads that start from an existing
        // WorkflowProcessInstance use.
        return new AsyncModel();
    }
    
    @Override
    public AsyncProcessInstance createInstance(Model value) {
        // The cast throws ClassCastException when the generic Model is not an AsyncModel; a
        // matching model goes to the typed overload.
        return this.createInstance((AsyncModel) value);
    }
    
    @Override
    public AsyncProcessInstance createInstance(String businessKey, Model value) {
        // Same cast rule as above, with the business key passed through unchanged.
        return this.createInstance(businessKey, (AsyncModel) value);
    }
    
    @Override
    public AsyncProcessInstance createInstance(WorkflowProcessInstance wpi) {
        // Wraps an existing engine instance together with a process runtime, while
        // createReadOnlyInstance below passes no runtime.
        return new AsyncProcessInstance(this, createModel(), createProcessRuntime(), wpi);
    }
    
    @Override
    public AsyncProcessInstance createReadOnlyInstance(WorkflowProcessInstance wpi) {
        // No runtime is created here, so this wrapper holds only wpi and an empty model.
        return new AsyncProcessInstance(this, createModel(), wpi);
    }

    

    /**
     * Assembles the definition with the fluent factory: it declares the variables, adds nodes 1 to
     * 10, wires them with connection calls and validates the result. Node ids are the keys the
     * connections use, so renumbering a node means updating every connection that names it.
     */
    protected org.kie.api.definition.process.Process process() {
        // define variables
        RuleFlowProcessFactory factory = RuleFlowProcessFactory.createProcess("async");
        // name is the variable that both service tasks read, and each maps it into its own input
        // parameter called name.
        factory.variable("name", DataTypeResolver.fromClass(String.class), null, "customTags", null);
        // Receives the response output of the hello service task, node 9.
        factory.variable("hello", DataTypeResolver.fromClass(String.class), null, "customTags", null);
        // Receives the response output of the bye service task, node 8.
        factory.variable("bye", DataTypeResolver.fromClass(String.class), null, "customTags", null);
        // The x, y, width and height entries on each node give its position on the diagram, while
        // the execution order comes from the connection calls further down.
        factory
        
            .name("async")
            
            .packageName("org.acme.travels")
            
            .dynamic(false)
            .version("1.0")
            .visibility("Public")
            .metaData("TargetNamespace", "http://www.omg.org/bpmn20")
            // ActionNode
            .actionNode(1)
                .name("ScriptBeforeBye")
                .action(kcontext -> {
                    // Runs between the bye signal at node 7 and the bye service task at node 8. It
                    // prints the current time and the instance's string id to standard output and
                    // changes no variables.
                    System.out.println(LocalDateTime.now() + " ScriptBeforeBye" + ": "
                            + "Asynchronous bye task will be started for"
                            + " the processInstance: " + kcontext.getProcessInstance().getStringId());}
                 )
                .metaData("UniqueId", "_D7726482-A468-4CBC-92C3-DFD5F69AB971")
                .metaData("elementname", "ScriptBeforeBye")
                .metaData("NodeType", "ScriptTask")
                .metaData("x", 1062)
                .metaData("width", 201)
                .metaData("y", 206)
                .metaData("height", 94)
                .done()
            // ActionNode
            .actionNode(2)
                .name("ScriptBeforeHello")
                .action(kcontext -> {
                    // This is the first node after start (10 to 2), so this line marks the start
                    // of every instance before hello is called.
                    System.out.println(LocalDateTime.now() + " ScriptBeforeHello" + ": "
                            + "Asynchronous hello task will be started"
                            + " for the processInstance: " + kcontext.getProcessInstance().getStringId());}
                 )
                .metaData("UniqueId", "_B1BFE192-7CB3-4A2E-A493-B5A56F9E2018")
                .metaData("elementname", "ScriptBeforeHello")
                .metaData("NodeType", "ScriptTask")
                .metaData("x", 192)
                .metaData("width", 194)
                .metaData("y", 203)
                .metaData("height", 99)
                .done()
            // ActionNode
            .actionNode(3)
                .name("ScriptAfterBye")
                .action(kcontext -> {
                    // Reached from node 8, after the bye handler has finished its work item and
                    // the response has been mapped into bye.
                    System.out.println(LocalDateTime.now() + " ScriptAfterBye" + ": "
                            + "Asynchronous bye task was executed for"
                            + " the processInstance: " + kcontext.getProcessInstance().getStringId());}
                 )
                .metaData("UniqueId", "_013791BF-7A12-409D-B82C-8797E8C8ED67")
                .metaData("elementname", "ScriptAfterBye")
                .metaData("NodeType", "ScriptTask")
                .metaData("x", 1612)
                .metaData("width", 178)
                .metaData("y", 204)
                .metaData("height", 98)
                .done()
            // ActionNode
            .actionNode(4)
                .name("ScriptAfterHello")
                .action(kcontext -> {
                    // Runs once hello task node 9 completes, and the flow then halts at event node
                    // 7 until a bye signal arrives.
                    System.out.println(LocalDateTime.now() + " ScriptAfterHello" + ": "
                            + "Asynchronous hello task was executed for"
                            + " the processInstance: " + kcontext.getProcessInstance().getStringId());}
                 )
                .metaData("UniqueId", "_44138B50-463B-43A0-BA35-513C1650ACB9")
                .metaData("elementname", "ScriptAfterHello")
                .metaData("NodeType", "ScriptTask")
                .metaData("x", 692)
                .metaData("width", 164)
                .metaData("y", 201)
                .metaData("height", 103)
                .done()
            // EventNode
            .eventNode(5)
                .name("complete")
            .eventType("complete")
            .metaData("UniqueId", "_3A4800AB-2B7A-490E-9D57-44F289795143")
                .metaData("elementname", "complete")
                .metaData("EventType", "signal")
                .metaData("x", 1851)
                .metaData("width", 56)
                .metaData("y", 225)
                .metaData("height", 56)
                .done()
            // EndNode
            .endNode(6)
                .name("End")
                .terminate(false)
                .metaData("UniqueId", "_B9E500DD-6557-4587-B167-B93C0A9366F4")
                .metaData("x", 1956)
                .metaData("width", 56)
                .metaData("y", 224)
                .metaData("height", 56)
            .done()
            // EventNode
            .eventNode(7)
                .name("bye")
            .eventType("bye")
            .metaData("UniqueId", "_7E4B483A-094F-40F5-BCA2-6FB6317A2379")
                .metaData("elementname", "bye")
                .metaData("EventType", "signal")
                .metaData("x", 923)
                .metaData("width", 56)
                .metaData("y", 225)
                .metaData("height", 56)
                .done();
        // WorkItemNode
        WorkItemNodeFactory<?> workItemNode8 = factory.workItemNode(8)
                .name("bye")
                .workName("org.kie.kogito.HelloService_bye_8_Handler")
                .workParameter("NodeName","bye")
                .workParameter("Interface","org.kie.kogito.HelloService")
                .workParameter("Operation","bye")
                .workParameter("interfaceImplementationRef","org.kie.kogito.HelloService")
                .workParameter("operationImplementationRef","bye")
                .workParameter("implementation","Java")
                .mapDataInputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("name","name","java.lang.Object", null)), new DataDefinition("_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E_nameInputX", "name","String", null), null, null))
            .mapDataOutputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E_responseOutputX","response","String", null)), new DataDefinition("bye", "bye","java.lang.Object", null), null, null));
        // The input association copies process variable name into task parameter name, and the
        // output association copies the handler's response into process variable bye. If the
        // handler returns "x", bye holds "x" when node 3 runs.
        workItemNode8.done();
        // metadata is set on the node after it has been added to the process
        workItemNode8
                .metaData("UniqueId", "_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E")
                .metaData("customAsync", "true")
                .metaData("Implementation", "Java")
                .metaData("elementname", "bye")
                .metaData("Type", "Service Task")
                .metaData("OperationRef", "_D8FA244A-DFC4-49BE-AA83-49B6CD8F043E_ServiceOperation")
                .metaData("x", 1381)
                .metaData("width", 154)
                .metaData("y", 202)
                .metaData("height", 102);
        // WorkItemNode
        WorkItemNodeFactory<?> workItemNode9 = factory.workItemNode(9)
                .name("hello")
                .workName("org.kie.kogito.HelloService_hello_9_Handler")
                .workParameter("NodeName","hello")
                .workParameter("Interface","org.kie.kogito.HelloService")
                .workParameter("Operation","hello")
                .workParameter("interfaceImplementationRef","org.kie.kogito.HelloService")
                .workParameter("operationImplementationRef","hello")
                .workParameter("implementation","Java")
                .mapDataInputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("name","name","java.lang.Object", null)), new DataDefinition("_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F_nameInputX", "name","String", null), null, null))
            .mapDataOutputAssociation(new DataAssociation(Arrays.asList(new DataDefinition("_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F_responseOutputX","response","String", null)), new DataDefinition("hello", "hello","java.lang.Object", null), null, null));
        // Same mapping as node 8: name goes in, and response is written to the variable hello
        // before ScriptAfterHello runs.
        workItemNode9.done();
        // Mirrors node 8's metadata with hello's own UniqueId, and customAsync is again the string
        // true, not a boolean.
        workItemNode9
                .metaData("UniqueId", "_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F")
                .metaData("customAsync", "true")
                .metaData("Implementation", "Java")
                .metaData("elementname", "hello")
                .metaData("Type", "Service Task")
                .metaData("OperationRef", "_EE3B03C0-61FF-4123-951D-B23EDCD7DC7F_ServiceOperation")
                .metaData("x", 471)
                .metaData("width", 154)
                .metaData("y", 201)
                .metaData("height", 102);
        // The start node is added after the work item nodes. That order does not matter, because
        // each connection names its endpoints by node id. Traced through the connections below,
        // the path is 10, 2, 9, 4, 7, 1, 8, 3, 5, 6. Both event nodes sit mid-path, so an instance
        // needs a bye signal and then a complete signal to reach End.
        factory
            // StartNode
            .startNode(10)
                .name("Start")
                .interrupting(false)
                .metaData("UniqueId", "_459575F0-71A6-4ECB-A809-AB04213A3EF9")
                .metaData("x", 80)
                .metaData("width", 56)
                .metaData("y", 225)
                .metaData("height", 56)
            .done()

        // connections
        .connection( 7, 1, "_401EE160-A749-45DB-9A70-20E46E0BBAF3" )
            .connection( 10, 2, "_0D4D4D93-5443-408F-87E7-B9F6D85397DC" )
            .connection( 8, 3, "_8E6BB681-019C-4A65-A032-D491576578ED" )
            .connection( 9, 4, "_081637BA-F35A-478C-AD70-72A1BDA1F4D6" )
            .connection( 3, 5, "_3A8EA38E-1056-4627-A3DA-15B587FA797E" )
            .connection( 5, 6, "_B16F4B51-57C0-4959-A5EF-461A4A4E8FDE" )
            .connection( 4, 7, "_E4A84B45-826F-45BF-8C3A-1DEF9BE10497" )
            .connection( 1, 8, "_8F774350-A5F0-4711-A167-E41A51EB9B73" )
            .connection( 2, 9, "_8F76A112-D2E8-4F9C-912B-1E9586FB753C" );
        // Checks the assembled graph before it is returned, so a broken connection or unreachable
        // node is reported when the definition is built, not when an instance runs.
        factory.validate();
        return factory.getProcess();
    }
    
}
